package com.facebook.react.views.image;

import android.location.Location;
import android.util.Log;

import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;

import java.util.List;

/**
 * The app's merged static helpers: distances between coordinates, CSS times and the page log of
 * the React Native container.
 */
public final class d {

    private d() {
    }

    /** Whether the sign-in scene is a third-party one (BaseLoginTypeMonitor's codes: 1 Google, 2 Facebook). */
    public static boolean isThirdPartyScene(int scene) {
        return scene == 1 || scene == 2;
    }

    /** The third-party channel's name in the passport's paths ("google", "facebook"), null for another. */
    public static String thirdPartyChannel(int channel) {
        return channel == 1 ? "google" : channel == 2 ? "facebook" : null;
    }

    /** The distance in metres between two coordinates. */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /** The distance in metres between two coordinates. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        return distanceBetween(lat1, lng1, lat2, lng2);
    }

    /** Whether any of the recent fixes lies within radius metres of the point. */
    public static boolean isNearRecentFix(double lat, double lng, int radius, List<LocationInfo> recent) {
        return recent != null && !recent.isEmpty() && nearestFixDistance(lat, lng, recent) <= radius;
    }

    /** The smallest distance in metres from the point to a recent fix; MAX_VALUE without fixes. */
    public static double nearestFixDistance(double lat, double lng, List<LocationInfo> recent) {
        double smallest = Double.MAX_VALUE;
        if (recent != null) {
            for (LocationInfo location : recent) {
                if (location != null) {
                    smallest = Math.min(smallest, distanceBetween(lat, lng, location.getLatitude(), location.getLongitude()));
                }
            }
        }
        return smallest;
    }

    /** A CSS time ("300ms", "0.3s", "300") in milliseconds; 0 when it cannot be read. */
    public static long parseCssTime(String time) {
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

    /** A CSS fraction: "50%" gives 0.5, a plain number is returned as it is; 0 when it cannot be read. */
    public static float parseCssFraction(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        try {
            if (v.endsWith("%")) {
                return Float.parseFloat(v.substring(0, v.length() - 1).trim()) / 100f;
            }
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Splits a CSS value list at spaces and commas outside parentheses, dropping empty parts. */
    public static String[] splitCssValues(String value) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        if (value == null) {
            return new String[0];
        }
        StringBuilder current = new StringBuilder();
        int depth = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            }
            if (depth == 0 && (c == ',' || Character.isWhitespace(c))) {
                if (current.length() > 0) {
                    parts.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            parts.add(current.toString());
        }
        return parts.toArray(new String[0]);
    }

    /** The name of a CSS function: "scale(1.2)" gives "scale". */
    public static String cssFunctionName(String function) {
        int open = function.indexOf('(');
        return (open < 0 ? function : function.substring(0, open)).trim();
    }

    /** Logs an info line of a page. */
    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    /** Logs an error of a page. */
    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** Logs a debug line of a page. */
    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /** Logs a warning of a page. */
    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a warning of a page with its cause. */
    public static void logWarn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    /** Logs that the i18n set-up has run for the application (I18nFacade.init, I18nTask). */
    public static void logI18nSetUp(android.app.Application application) {
        logInfo("I18nFacade", "i18n set up for " + application.getPackageName());
    }
}
