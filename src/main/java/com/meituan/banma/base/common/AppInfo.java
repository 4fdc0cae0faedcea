/*
 * Holds device and app facts in static fields that the whole process can read. init fills in build
 * data, the package version, the network type, display metrics and the uid from a Context.
 * appName, channelId and appType are not set here; CommonAgent.initBase writes them. Until init
 * runs, every field keeps its Java default. convertToString joins all fields into one log line.
 */
package com.meituan.banma.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.banma.base.common.utils.NetUtil;
import com.meituan.banma.base.common.uuid.UUIDProvider;

public class AppInfo {
    /**
     * APPTYPE_CS and APP_TYPE_CROWD_SOURCE both equal 1, and APPTYPE_HB and APP_TYPE_HOME_BREW
     * both equal 3. Either name of each pair matches the same appType.
     */
    public static final int APPTYPE_CS = 1;
    public static final int APPTYPE_HB = 3;
    public static final int APP_TYPE_CROWD_SOURCE = 1;
    public static final int APP_TYPE_HOME_BREW = 3;
    public static int appCode;
    public static String appName;
    public static int appType;
    public static String appVersion;
    public static String brand;
    public static String channelId;
    public static String dType;
    public static String dVersion;
    public static float density;
    public static int densityDpi;
    @Deprecated
    public static int height;
    public static String netType;
    public static float scaledDensity;
    public static int uid;
    @Deprecated
    public static int width;

    /**
     * Calls getUUIDNotNull, so building this string may create a random UUID when none is
     * available.
     */
    public static String convertToString() {
        return new StringBuffer().append(" appType=" + appType).append(",dType=" + dType).append
                (",dVersion=" + dVersion).append(",channelId=" + channelId).append(",appName=" + appName)
                .append(",appVersion=" + appVersion).append(",appCode=" + appCode).append(",brand=" + brand)
                .append(",netType=" + netType).append(",uid=" + uid).append(",density=" + density)
                .append(",densityDpi=" + densityDpi).append(",scaledDensity=" + scaledDensity).append(",height=" + height)
                .append(",width=" + width).append(",getUUID=" + getUUID()).append(",getUUIDNotNull=" + getUUIDNotNull()).toString();
    }

    public static String getUUID() {
        return UUIDProvider.getUUID();
    }

    /**
     * Falls back to a new random UUID when the provider returns null or empty. This method keeps
     * no copy of it, so repeated calls in that state may give different values.
     */
    public static String getUUIDNotNull() {
        String pp = getUUID();
        if (TextUtils.isEmpty(pp)) {
            pp = UUIDProvider.createRandomUUID();
        }
        return pp;
    }

    public static void init(Context context) {
        brand = Build.BRAND;
        dType = Build.MODEL;
        dVersion = Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE;
        PackageInfo p = null;
        try {
            // Any failure to read package info is swallowed. The version then falls back to an
            // empty name and code 0.
            p = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
        }
        if (p != null) {
            appVersion = p.versionName;
            appCode = p.versionCode;
        } else {
            appVersion = "";
            appCode = 0;
        }
        // The network type is stored as the string form of the number NetUtil returns.
        netType = String.valueOf(NetUtil.getNetworkType(context));
        initDisplay(context);
        initUid(context);
    }

    private static void initDisplay(Context context) {
        if (context != null && context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // width always holds the shorter screen side and height the longer, so the values do
            // not depend on orientation. A 1920x1080 landscape screen still gives width 1080 and
            // height 1920.
            width = Math.min(dm.widthPixels, dm.heightPixels);
            height = Math.max(dm.widthPixels, dm.heightPixels);
            density = dm.density;
            densityDpi = dm.densityDpi;
            scaledDensity = dm.scaledDensity;
        }
    }

    @SuppressLint({"WrongConstant"})
    private static void initUid(Context context) {
        PackageManager localPackageManager = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = localPackageManager.getApplicationInfo(context.getPackageName(), 1);
        } catch (Exception e) {
        }
        // uid becomes -1 when the application info lookup fails.
        uid = info == null ? -1 : info.uid;
    }
}
