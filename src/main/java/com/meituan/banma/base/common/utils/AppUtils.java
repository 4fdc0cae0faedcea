/*
 * Reads device and app facts that plain APIs do not expose: Harmony OS detection and version
 * through reflection, manifest meta-data and the debuggable flag. Each lookup catches its own
 * failures and returns a fallback instead of throwing.
 */
package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;

import java.lang.reflect.Method;

public class AppUtils {
    private static final String KEY_HARMONY_OS = "harmony";
    private static final String TAG = "AppUtils";

    private AppUtils() {
    }

    /**
     * Calls the hidden static SystemProperties.get(String) by reflection, passing the class object
     * as the ignored receiver. An empty or missing property, or any reflection error, yields
     * defaultValue.
     */
    public static String getHarmonyOSProps(String propName, String defaultValue) {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", new Class[]{String.class});
            String versionName = (String) method.invoke(spClz, new Object[]{propName});
            return !TextUtils.isEmpty(versionName) ? versionName : defaultValue;
        } catch (Throwable th) {
            LogUtils.e(TAG, "acquire harmony os version failed");
            return defaultValue;
        }
    }

    public static String getHarmonyOSVersion() {
        return getHarmonyOSProps("hw_sc.build.platform.version", "");
    }

    /**
     * Never returns null: a missing key, an absent meta-data bundle (its NullPointerException is
     * caught) or a failed package lookup all give "".
     */
    public static Object getMetaData(Context context, String key) {
        Object value;
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(key);
        } catch (Exception e) {
            LogUtils.e("getMetaData", e.toString());
            value = null;
        }
        return value == null ? "" : value;
    }

    public static boolean isDebug(Context context) {
        return context != null && context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True only when BuildEx was loaded by a class loader with no parent and its static getOsBrand
     * returns "harmony"; any reflection failure gives false.
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> clz = ReflectUtil.classForName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand", new Class[0]);
            ClassLoader classLoader = clz.getClassLoader();
            if (classLoader != null && classLoader.getParent() == null) {
                LogUtils.d(TAG, "classLoader is " + classLoader.toString());
                return "harmony".equals(method.invoke(clz, new Object[0]));
            }
            return false;
        } catch (Throwable th) {
            LogUtils.e(TAG, "the process of determining whether a system is Harmony OS failed ");
            return false;
        }
    }
}
