package com.meituan.sankuai.navisdk.shadow.init;

import androidx.annotation.Keep;

import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;

/**
 * What the host tells the navigation SDK about itself and the signed-in rider. Host-wide values
 * that callers do not set come from the {@link BizInfoProvider}.
 */
@Keep
public class InfoProvider {

    /**
     * Business-line values that the host may override.
     */
    @Keep
    public static class BizInfoProvider {
        public String getAppInfo() {
            return "";
        }

        public String getFlowSource() {
            return "";
        }

        public String getLocateCity() {
            return "";
        }

        public String getBizToken() {
            return "";
        }

        public boolean isCloudTest() {
            return false;
        }

        public boolean isDebugEnv() {
            return false;
        }
    }

    private final String uuid;
    private final BizInfoProvider bizInfoProvider;
    private int appId;
    private String appVersion;
    private String appVersionInternal;
    private String cityId;
    private String userId;
    private String riderId;

    public InfoProvider(String uuid, BizInfoProvider bizInfoProvider) {
        this.uuid = uuid;
        this.bizInfoProvider = bizInfoProvider == null ? new BizInfoProvider() : bizInfoProvider;
    }

    public String getUuid() {
        return uuid;
    }

    public BizInfoProvider getBizInfoProvider() {
        return bizInfoProvider;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * The version the host set; else the one read from the package at init.
     */
    public String getAppVersion() {
        return appVersion != null ? appVersion : appVersionInternal;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionInternal(String appVersionInternal) {
        this.appVersionInternal = appVersionInternal;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRiderId() {
        return riderId;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    public String getNaviVersion() {
        return NaviRaptor.getInstance().getPackageNameTagHashMap().get("naviVersion");
    }

    public String getAppInfo() {
        return bizInfoProvider.getAppInfo();
    }

    public String getFlowSource() {
        return bizInfoProvider.getFlowSource();
    }

    public String getLocateCity() {
        return bizInfoProvider.getLocateCity();
    }

    public boolean isCloudTest() {
        return bizInfoProvider.isCloudTest();
    }

    public boolean isDebugEnv() {
        return bizInfoProvider.isDebugEnv();
    }
}
