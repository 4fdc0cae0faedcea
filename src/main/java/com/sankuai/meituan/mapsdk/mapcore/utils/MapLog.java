package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenterReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Levels use the android.util.Log numbering, from 2 (verbose) to 6 (error).
 */
public final class MapLog {

    static {
        "release".toUpperCase();
    }

    public static void error(String str) {
        print(6, str);
    }

    /**
     * Reporting errors are swallowed so logging never throws into the caller.
     */
    public static void logToCenter(String str) {
        MapLog.error(str);
        try {
            LogCenterReporter.report("[mtmap]:" + str);
        } catch (Exception e) {

        }
    }

    /**
     * A null or empty tag becomes "", leaving just the stack trace.
     */
    public static void logExceptionWithTag(Exception exc, String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        logToCenter(new StringBuilder(str).append(Log.getStackTraceString(exc)).toString());
    }

    public static void logException(Exception exc) {
        logExceptionWithTag(exc, "MTMapSDK_mt_map_exception:");
    }

    public static void debugAndCenter(String str) {
        debug(str);
        logToCenter(str);
    }

    public static void verbose(String str) {
        print(2, str);
    }

    public static void debug(String str) {
        print(3, str);
    }

    public static void info(String str) {
        print(4, str);
    }

    public static void warn(String str) {
        print(5, str);
    }

    public static void print(int i, String str) {
        // Levels up to debug and empty messages are skipped
        if (i <= 3) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Thread.currentThread().toString();
    }

    /**
     * Output has the form {"tag":{"k":"v","timestamp":ms}}. The timestamp is put last, so it
     * replaces any "timestamp" entry in the map. An empty tag logs nothing.
     */
    public static void logMap(String str, HashMap<String, String> hashMap) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        JSONObject root = new JSONObject();
        String json = "";


        try {
            JSONObject content = new JSONObject();
            if (hashMap != null) {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    content.put(entry.getKey(), entry.getValue());
                }
            }
            content.put("timestamp", System.currentTimeMillis());
            root.put(str, content);
        } catch (JSONException e) {
            // json is still "" here, so print drops it and nothing reaches the log center.
            print(3, json);
            return;
        }

        json = root.toString();

        // Sends the JSON to the log center as well.
        MapLog.debugAndCenter(json);

        print(3, json);
    }
}
