/*
 * Describes the host app and device for the rendering engine. EnvInfoBuilder fills it from the
 * package manager, Build constants, and a caller-supplied name, uuid and channel. It also
 * initialises ScreenUtils with the application; toMachMap later reads density values from
 * ScreenUtils, so build should run before it.
 */
package com.sankuai.waimai.machpro;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.daltavo.util.ScreenUtils;

/**
 * DaltaVo SDK环境信息
 */
public final class MachEnvInfo {
    public String appName; // 业务线：标记
    public String channel; // 渠道标记
    public String version; // 版本号
    public String versionCode;
    public String osName; // 终端：默认填 Android
    public String osVersion; // 系统版本：默认填 Android SDK + 系统版本号
    public String deviceModel;
    public String uuid;
    public boolean debug;
    public MachMap cachedMap;

    /**
     * Builds the map on the first call and returns that same instance afterwards, so fields
     * changed later are not reflected. It is synchronized so concurrent first calls build just one
     * map. isDebug is written as false whatever debug holds, and channel, versionCode and debug
     * are not copied.
     */
    public synchronized MachMap toMachMap() {
        if (cachedMap == null) {
            cachedMap = new MachMap();
            cachedMap.put("appName", appName);
            cachedMap.put("version", version);
            cachedMap.put("osName", osName);
            cachedMap.put("osVersion", osVersion);
            cachedMap.put("uuid", uuid);

            cachedMap.put("scale", ScreenUtils.getDensity());
            cachedMap.put("densityDpi", ScreenUtils.getDensityDpi());
            cachedMap.put("isDebug", false);
            cachedMap.put("isIOS", false);
            cachedMap.put("isAndroid", true);
            cachedMap.put("navigationBarHeight", 48);
            cachedMap.put("deviceModel", deviceModel);
            cachedMap.put("isFullScreen", false);
        }
        return cachedMap;
    }

    public static final class EnvInfoBuilder {
        public Application application;
        public String appName;
        public String uuid;
        public String channel;
        public final MachEnvInfo build() {
            MachEnvInfo info = new MachEnvInfo();
            Application context = application;
            ScreenUtils.init(context);
            PackageInfo packageInfo = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // deviceModel is set only when the package lookup succeeds, since it sits after
                // getPackageInfo inside the try.
                info.deviceModel = Build.BRAND + "@" + Build.MODEL;
            } catch (PackageManager.NameNotFoundException ignored) {

            }
            // version and versionCode stay null when the lookup fails or versionName is empty.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)){
                info.versionCode = getVersionCode(packageInfo.versionName);
                info.version = packageInfo.versionName;
            }
            info.appName = appName;
            info.osName = "android";
            info.osVersion = Build.VERSION.SDK + "_" + Build.VERSION.RELEASE;
            info.uuid = uuid;
            info.channel = channel;
            info.debug = false;
            return info;
        }

        /**
         * Turns a three-part dotted versionName into a digit string: the major part as is, then
         * minor and patch each left-padded with zeros to four characters. Example: 5.12.3 gives 5,
         * 0012 and 0003, so 500120003. Parts longer than four characters are appended unpadded,
         * and any name without exactly three parts gives an empty string.
         */
        private String getVersionCode(String versionName) {
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
            StringBuilder versionCode = new StringBuilder();
            String[] versionWrapper = versionName.split("\\.");

            if (versionWrapper != null && versionWrapper.length == 3) {
                versionCode.append(versionWrapper[0]);

                if (versionWrapper[1] != null) {
                    int i = 4 - versionWrapper[1].length();
                    if (i > 0) {
                        versionCode.append("0000".substring(0, i));
                    }
                    versionCode.append(versionWrapper[1]);
                }
                if (versionWrapper[2] != null) {
                    int i = 4 - versionWrapper[2].length();
                    if (i > 0) {
                        versionCode.append("0000".substring(0, i));
                    }
                    versionCode.append(versionWrapper[2]);
                }
            }
            return versionCode.toString();
        }

        public final void setDefaultAppName() {
            appName = "SailorCourier";
        }

        public final void setApplication(Application application) {
            this.application = application;
        }

        public final void setDefaultChannel() {
            channel = "com.sankuai.sailorfe.d.exception";
        }

        public final void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
