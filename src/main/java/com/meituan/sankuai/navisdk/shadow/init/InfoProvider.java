package com.meituan.sankuai.navisdk.shadow.init;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * What the host tells the navigation SDK about the app and the rider at init: ids, city, version.
 * BizInfoProvider supplies the business facts the host may override.
 */
@Keep
public class InfoProvider {
    private final String uuid;
    private final BizInfoProvider bizInfoProvider;
    private int appId;
    private String cityId;
    private String userId;
    private String riderId;
    private String appVersion;
    private String appVersionInternal;

    public InfoProvider(String uuid, BizInfoProvider bizInfoProvider) {
        this.uuid = uuid;
        this.bizInfoProvider = bizInfoProvider == null ? new BizInfoProvider() : bizInfoProvider;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /** The version read from the package; getAppVersion answers it when the host set none. */
    public void setAppVersionInternal(String appVersionInternal) {
        this.appVersionInternal = appVersionInternal;
    }

    public String getUuid() {
        return uuid;
    }

    public int getAppId() {
        return appId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRiderId() {
        return riderId;
    }

    public String getAppVersion() {
        return TextUtils.isEmpty(appVersion) ? appVersionInternal : appVersion;
    }

    public String getLocateCity() {
        return bizInfoProvider.getLocateCity();
    }

    public String getAppInfo() {
        return bizInfoProvider.getAppInfo();
    }

    public String getFlowSource() {
        return bizInfoProvider.getFlowSource();
    }

    public String getNaviVersion() {
        return bizInfoProvider.getNaviVersion();
    }

    public boolean isDebugEnv() {
        return bizInfoProvider.isDebugEnv();
    }

    public boolean isCloudTest() {
        return bizInfoProvider.isCloudTest();
    }

    /** Business facts of the host; a host overrides the ones it knows. */
    @Keep
    public static class BizInfoProvider {
        public String getLocateCity() {
            return "";
        }

        public String getAppInfo() {
            return "";
        }

        public String getFlowSource() {
            return "";
        }

        public String getNaviVersion() {
            return "";
        }

        public boolean isDebugEnv() {
            return false;
        }

        public boolean isCloudTest() {
            return false;
        }
    }
}
