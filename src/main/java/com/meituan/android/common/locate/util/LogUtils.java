package com.meituan.android.common.locate.util;

import android.location.Location;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging helpers of the locate SDK.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d("LocateLog", String.valueOf(message));
    }

    public static void log(Class<?> where, Throwable throwable) {
        Log.w("LocateLog", where.getSimpleName(), throwable);
    }

    public static void logException(Throwable throwable) {
        Log.w("LocateLog", throwable);
    }

    public static void logLocation(Location location, long now) {
        JSONObject json = toJson(location, now);
        log(json == null ? "location null" : json.toString());
    }

    /**
     * A location as JSON: position, accuracy, provider, fix time and its age at the given time.
     */
    public static JSONObject toJson(Location location, long now) {
        if (location == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
            json.put("acc", location.getAccuracy());
            json.put("provider", location.getProvider());
            json.put("time", location.getTime());
            json.put("age", now - location.getTime());
        } catch (JSONException e) {
            logException(e);
        }
        return json;
    }
}
