package com.facebook.react.views.image;

import android.location.Location;
import android.util.Log;

/**
 * The app's merged static helpers: distances between coordinates, CSS times and the page log of
 * the React Native container.
 */
public final class d {

    private d() {
    }

    /** The distance in metres between two coordinates. */
    public static double j(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /** The distance in metres between two coordinates. */
    public static double k(double lat1, double lng1, double lat2, double lng2) {
        return j(lat1, lng1, lat2, lng2);
    }

    /** A CSS time ("300ms", "0.3s", "300") in milliseconds; 0 when it cannot be read. */
    public static long y(String time) {
        if (time == null) {
            return 0;
        }
        String t = time.trim().toLowerCase();
        try {
            if (t.endsWith("ms")) {
                return (long) Double.parseDouble(t.substring(0, t.length() - 2).trim());
            }
            if (t.endsWith("s")) {
                return (long) (Double.parseDouble(t.substring(0, t.length() - 1).trim()) * 1000);
            }
            return (long) Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Logs an info line of a page. */
    public static void f(String tag, String message) {
        Log.i(tag, message);
    }

    /** Logs an error of a page. */
    public static void g(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** Logs a debug line of a page. */
    public static void q(String tag, String message) {
        Log.d(tag, message);
    }

    /** Logs a warning of a page. */
    public static void K(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a warning of a page with its cause. */
    public static void L(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
