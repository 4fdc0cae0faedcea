/*
 * Logging helpers: every level goes through print, and logToCenter also forwards the message with
 * the "[mtmap]:" prefix to LogCenterReporter, ignoring any exception that call throws. Exception
 * logging turns the stack trace into a string behind a tag and sends it through logToCenter.
 * logMap wraps a string map plus a timestamp in a JSON object keyed by the tag and sends it the
 * same way.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenterReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MapLog {

    static {
        "release".toUpperCase();
    }

    public static void error(String message) {
        print(Log.ERROR, message);
    }

    public static void logToCenter(String message) {
        MapLog.error(message);
        try {
            LogCenterReporter.report("[mtmap]:" + message);
        } catch (Exception e) {

        }
    }

    /**
     * A null or empty tag becomes "", because new StringBuilder(null) would throw a
     * NullPointerException.
     */
    public static void logExceptionWithTag(Exception exception, String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        logToCenter(new StringBuilder(tag).append(Log.getStackTraceString(exception)).toString());
    }

    public static void logException(Exception exception) {
        logExceptionWithTag(exception, "MTMapSDK_mt_map_exception:");
    }

    /**
     * The message goes to the local log at debug level and is also forwarded to the log center.
     */
    public static void debugAndCenter(String message) {
        debug(message);
        logToCenter(message);
    }

    public static void verbose(String message) {
        print(Log.VERBOSE, message);
    }

    public static void debug(String message) {
        print(Log.DEBUG, message);
    }

    public static void info(String message) {
        print(Log.INFO, message);
    }

    public static void warn(String message) {
        print(Log.WARN, message);
    }

    public static void print(int level, String message) {
        // Levels up to debug and empty messages are skipped
        if (level <= Log.DEBUG) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Thread.currentThread().toString();
    }

    /**
     * A null or empty tag means nothing is logged, and a null map yields only the timestamp; for
     * example, tag "t" with map {a=b} gives an object like {"t":{"a":"b","timestamp":...}}.
     */
    public static void logMap(String tag, HashMap<String, String> map) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        JSONObject root = new JSONObject();
        String json = "";


        try {
            JSONObject content = new JSONObject();
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    content.put(entry.getKey(), entry.getValue());
                }
            }
            content.put("timestamp", System.currentTimeMillis());
            root.put(tag, content);
        } catch (JSONException e) {
            print(Log.DEBUG, json);
            return;
        }

        json = root.toString();

        // The JSON reaches the log center through debugAndCenter.
        MapLog.debugAndCenter(json);

        print(Log.DEBUG, json);
    }
}
