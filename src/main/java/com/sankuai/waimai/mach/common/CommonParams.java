package com.sankuai.waimai.mach.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;

/**
 * The app's identity that Mach sends with its bundle requests and reports: app name, version,
 * channel, system version, OneId and uuid. Built once at start (DaltaVoTask).
 */
public final class CommonParams {
    public String appName;
    public String appVersion;
    public int versionCode;
    public String channel;
    public String platform = "android";
    public String sysVersion = String.valueOf(Build.VERSION.SDK_INT);
    public String oneId;
    public String uuid;
    public String machVersion;
    /** The app id Mach reports under; 0 when the app sets none. */
    public int appId;

    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_name", appName);
        map.put("app_version", appVersion);
        map.put("channel", channel);
        map.put("platform", platform);
        map.put("sys_version", sysVersion);
        map.put("one_id", oneId);
        map.put("uuid", uuid);
        map.put("mach_version", machVersion);
        return map;
    }

    public static final class CommonParamsBuilder {
        private Application application;
        private final CommonParams params = new CommonParams();
        private boolean defaultVersion;

        /** The same app name and channel that DaltaVo's env info carries. */
        public final void setDefaultAppName() {
            params.appName = "SailorCourier";
        }

        public final void setDefaultChannel() {
            params.channel = "com.sankuai.sailorfe.d.exception";
        }

        /** The version name and code are read from the application's package when built. */
        public final void setDefaultVersion() {
            defaultVersion = true;
        }

        public final void setApplication(Application application) {
            this.application = application;
        }

        public final void setOneId(String oneId) {
            params.oneId = oneId;
        }

        public final void setUuid(String uuid) {
            params.uuid = uuid;
        }

        public final CommonParams build() {
            if (defaultVersion && application != null) {
                try {
                    PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                    params.appVersion = info.versionName;
                    params.versionCode = info.versionCode;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            return params;
        }
    }
}
