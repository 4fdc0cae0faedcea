/*
 * Keeps app and device identity in static fields: package name, channel, mode and caller-set
 * device ids, plus a version name read when the singleton is built. getDeviceId and
 * getFallbackDeviceId choose between a caller-set id and one from another helper, and strip a
 * prefix up to a colon. The uuid and user-id getters read LocationUtils fields.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.httpdns.HttpDnsUtils;

/**
 * 相关APP的信息定义
 */
public class AppInfo2 {

    private static AppInfo2 instance;
    private static String packageName;
    /**
     * The only instance field; it stays null if the first getInstance context is null or the
     * package lookup fails.
     */
    public String versionName;
    private static String channel;
    private static int mode = 0;

    /** {@link #getDeviceId()} 优先使用的值 */
    private static String deviceIdOverride = "";
    /** {@link #getFallbackDeviceId()} 在 {@link HttpDnsUtils#getUuid()} 取不到时使用的值 */
    private static String fallbackId = "";

    /**
     * Synchronized so concurrent first calls build one instance; only the first call's context is
     * ever used.
     */
    public static synchronized AppInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo2(context);
        }
        return instance;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getDeviceIdOverride() {
        return deviceIdOverride;
    }

    /**
     * Fills packageName lazily from the held application context and caches it; returns null if
     * neither is available.
     */
    public static String getPackageName() {
        Context context = AppContextHolder.getContext();
        if (TextUtils.isEmpty(AppInfo2.packageName) && context != null) {
            AppInfo2.packageName = context.getPackageName();
        }
        return AppInfo2.packageName;
    }

    public static void setDeviceIdOverride(String deviceIdOverride) {
        AppInfo2.deviceIdOverride = deviceIdOverride;
    }

    public static void setFallbackId(String fallbackId) {
        AppInfo2.fallbackId = fallbackId;
    }

    public static void setMode(int mode) {
        AppInfo2.mode = mode;
    }

    public static void setChannel(String channel) {
        AppInfo2.channel = channel;
    }

    private AppInfo2(Context context) {
        if (context == null) {
            return;
        }
        // Also sets the static packageName, so getPackageName works without the holder once
        // getInstance has run.
        AppInfo2.packageName = context.getPackageName();

        PackageManager manager = context.getPackageManager();
        try {
            // Any lookup failure, including a missing package, is only logged.
            PackageInfo info = manager.getPackageInfo(AppInfo2.packageName, 0);
            this.versionName = info.versionName;
        } catch (Exception e) {
            LogUtils.log(getClass(), e);
        }
    }

    /**
     * 获取device ID<br>
     * 依赖 {@link LocationUtils#getDefaultDeviceId()}
     *
     * @return device ID
     */
    public static String getDeviceId() {
        // devideId 优先取 deviceIdOverride 值，若没有再取默认值
        String deviceId = TextUtils.isEmpty(deviceIdOverride) ? (LocationUtils.getDefaultDeviceId()) : deviceIdOverride;
        // A non-empty override wins over the default id. With a colon only the second segment is
        // kept: "ch:abc" and "ch:abc:x" both give "abc", and "ch:" gives "".
        String deviceIdRet = "";
        if (TextUtils.isEmpty(deviceId)) {
            return deviceIdRet;
        }
        if (deviceId.contains(":")) {
            String[] temp = deviceId.split(":");
            if (temp != null && temp.length > 1 && !TextUtils.isEmpty(temp[1])) {
                deviceIdRet = temp[1];
            }
        } else {
            deviceIdRet = deviceId;
        }
        return deviceIdRet;
    }

    /** 获取备用device ID，依赖 {@link HttpDnsUtils#getUuid()}*/
    public static String getFallbackDeviceId() {
        // A non-empty HttpDnsUtils uuid is returned as is, colons included; only the fallbackId
        // path applies getDeviceId's colon rule.
        String deviceIdGuid = HttpDnsUtils.getUuid();
        String deviceIdRet = "";
        if (!TextUtils.isEmpty(deviceIdGuid)) {
            deviceIdRet = deviceIdGuid;
        } else {
            // devideId 优先取 fallbackID 值，若没有再返回空值
            String deviceId = TextUtils.isEmpty(fallbackId) ? "" : fallbackId;
            if (TextUtils.isEmpty(deviceId)) {
                return deviceIdRet;
            }
            if (deviceId.contains(":")) {
                String[] temp = deviceId.split(":");
                if (temp != null && temp.length > 1 && !TextUtils.isEmpty(temp[1])) {
                    deviceIdRet = temp[1];
                }
            } else {
                deviceIdRet = deviceId;
            }
        }
        return deviceIdRet;
    }

    public static String getFallbackId() {
        return fallbackId;
    }

    public static int getCachedMode() {
        return mode;
    }

    /** The app's uuid as handed to the SDK. */
    public static String getUuid() {
        return LocationUtils.uuid;
    }

    /** The uuid without a "channel:" prefix. */
    public static String getUuidNoChannel() {
        return withoutChannel(LocationUtils.uuid);
    }

    /** The signed-in user's id as handed to the SDK. */
    public static String getUserid() {
        return LocationUtils.userid;
    }

    /** The user id without a "channel:" prefix. */
    public static String getUseridNoChannel() {
        return withoutChannel(LocationUtils.userid);
    }

    /** The app's location auth key (its manifest's location_authkey). */
    public static String getAppAuthkey() {
        Context context = AppContextHolder.getContext();
        // Without a held context this returns "" instead of calling the core helper.
        return context == null ? "" : com.sankuai.meituan.location.core.utils.LocationUtils.getLocAuthkey(context);
    }

    /**
     * Unlike getDeviceId, this keeps everything after the first colon: "ch:abc:x" gives "abc:x";
     * null or empty gives "", and ids without a colon come back whole.
     */
    private static String withoutChannel(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        int colon = id.indexOf(':');
        return colon >= 0 ? id.substring(colon + 1) : id;
    }
}
