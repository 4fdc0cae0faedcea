/*
 * Wraps Horn remote config for passport. registerHornConfig ties a key to a HornConfigCallback
 * that caches each update. getCachedValue reads those cached strings back from a dedicated
 * CipStorage, and parseConfig turns a JSON string into a typed object with Gson. Storage and parse
 * failures are logged and yield null instead of throwing.
 */
package com.meituan.passport.oversea.utils;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.util.MrnUtils;

import java.util.HashMap;

public final class HornConfigHelper {

    public interface ConfigChangeListener {
        void onConfigChanged(String result);
    }

    /**
     * Returns null when storage is unavailable and an empty string when the key was never cached,
     * so callers must handle both.
     */
    public static String getCachedValue(String key) {
        CipStorage cipStorage = getHornCip();
        return cipStorage != null ? cipStorage.getString(key, "") : null;
    }

    /**
     * Storage is looked up on each call. Any Throwable, including errors, is logged and turns into
     * a null return.
     */
    public static CipStorage getHornCip() {
        CipStorage cipStorage = null;
        try {
            cipStorage = CipStorage.instanceWithMode(PushLogger.getContext(), 2, "passport_oversea_horn");
        } catch (Throwable throwable) {
            MrnUtils.logPassportEvent("getPassportHornCip", "e =" + throwable.getMessage(), "");
        }
        return cipStorage;
    }

    public static <T> T parseConfig(Class<T> cls, String value) {
        T result = null;
        if (!TextUtils.isEmpty(value)) {
            // Malformed JSON throws inside this block and is caught, leaving null. For example,
            // "{}" yields an instance with default field values, while an empty value skips
            // parsing and returns null.
            try {
                JsonParser parser = new JsonParser();
                JsonElement jsonElement = parser.parse(value);
                Gson gson = new Gson();
                result = gson.fromJson(jsonElement, cls);
                if (result != null) {
                    MrnUtils.logPassportEvent("parseConfigResult:", result.toString(), "");
                }

            } catch (Exception ex) {
                MrnUtils.logPassportEvent("parseConfigResult,", "Exception e=" + ex, "");
            }
        }
        return result;
    }

    public static void registerHornConfig(String key, ConfigChangeListener listener, HashMap hornCache) {
        Horn.register(key, new HornConfigCallback(listener, key), hornCache);
    }
}
