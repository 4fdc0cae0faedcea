/*
 * Reads typed values out of an Intent's String extras by name. Each typed getter fetches the extra
 * as text and parses it, returning the caller's default when the extra is absent or fails to
 * parse. Parse failures are logged under TAG and, when AppUtils.isDebug reports a debug
 * application, also shown as a toast naming the bad text. The two-argument overloads delegate with
 * defaults of false, 0 or 0.0, and getData does the same for JSON, turning the text into an object
 * of the requested class.
 */
package com.meituan.banma.router.util;

import android.content.Intent;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.base.common.utils.BmToast;
import com.meituan.banma.base.common.utils.JsonUtils;

public class RouterIntentUtils {
    public static final String TAG = "RouterIntentUtils";

    public static boolean getBoolean(Intent intent, String name) {
        return getBoolean(intent, name, false);
    }

    /**
     * Boolean.parseBoolean accepts "true" in any letter case and turns every other non-null text
     * into false, so for example "yes" yields false rather than defaultValue.
     */
    public static boolean getBoolean(Intent intent, String name, boolean defaultValue) {
        boolean result;
        String param = intent.getStringExtra(name);
        // A missing extra returns the default silently, without toast or log; only text that is
        // present but cannot be parsed is reported.
        if (param == null) {
            return defaultValue;
        }
        try {
            result = Boolean.parseBoolean(param);
        } catch (Exception e) {
            result = defaultValue;
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("出错啦！！！" + param + "不是boolean数据");
            }
            LogUtils.et(TAG, e);
        }
        return result;
    }

    public static double getDouble(Intent intent, String name) {
        return getDouble(intent, name, 0.0d);
    }

    public static double getDouble(Intent intent, String name, double defaultValue) {
        double result;
        String param = intent.getStringExtra(name);
        if (param == null) {
            return defaultValue;
        }
        // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity" and trims
        // surrounding whitespace, so those inputs never reach the catch.
        try {
            result = Double.parseDouble(param);
        } catch (Exception e) {
            result = defaultValue;
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("出错啦！！！" + param + "不是double数据");
            }
            LogUtils.et(TAG, e);
        }
        return result;
    }

    public static float getFloat(Intent intent, String name) {
        return getFloat(intent, name, 0.0f);
    }

    public static float getFloat(Intent intent, String name, float defaultValue) {
        float result;
        String param = intent.getStringExtra(name);
        if (param == null) {
            return defaultValue;
        }
        try {
            result = Float.parseFloat(param);
        } catch (Exception e) {
            result = defaultValue;
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("出错啦！！！" + param + "不是float数据");
            }
            LogUtils.et(TAG, e);
        }
        return result;
    }

    public static int getInt(Intent intent, String name) {
        return getInt(intent, name, 0);
    }

    public static int getInt(Intent intent, String name, int defaultValue) {
        int result;
        String param = intent.getStringExtra(name);
        if (param == null) {
            return defaultValue;
        }
        // Integer.parseInt takes only whole decimal numbers within int range: "12.5" or
        // "3000000000" throw NumberFormatException and fall back to defaultValue.
        try {
            result = Integer.parseInt(param);
        } catch (Exception e) {
            result = defaultValue;
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("出错啦！！！" + param + "不是int数据");
            }
            LogUtils.et(TAG, e);
        }
        return result;
    }

    public static long getLong(Intent intent, String name) {
        return getLong(intent, name, 0);
    }

    public static long getLong(Intent intent, String name, long defaultValue) {
        long result;
        String param = intent.getStringExtra(name);
        if (param == null) {
            return defaultValue;
        }
        try {
            result = Long.parseLong(param);
        } catch (Exception e) {
            result = defaultValue;
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("出错啦！！！" + param + "不是long数据");
            }
            LogUtils.et(TAG, e);
        }
        return result;
    }

    /**
     * Unlike the numeric getters there is no null check here, so an absent extra goes straight to
     * JsonUtils.fromJson; any exception it throws makes the result null, never a caller-supplied
     * default.
     */
    public static <T> T getData(Intent intent, String name, Class<T> clazz) {
        Object result;
        String param = intent.getStringExtra(name);
        try {
            result = JsonUtils.fromJson(param, clazz);
        } catch (Exception e) {
            result = null;
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("json出错啦！！！" + param + "不是" + clazz + "类型" + e.getMessage());
            }
            LogUtils.et(TAG, e);
        }
        // Unchecked cast; the value came from fromJson with clazz as its target type.
        return (T) result;
    }
}
