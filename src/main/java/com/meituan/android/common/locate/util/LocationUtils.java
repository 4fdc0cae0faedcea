package com.meituan.android.common.locate.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers of the locate SDK: the identity of the app and user that locate requests carry, whether
 * a fix is usable, distances, and the device's location and network switches.
 */
public final class LocationUtils {

    public enum CHANNEL {
        MEITUAN, DIANPING
    }

    public static volatile CHANNEL channel = CHANNEL.MEITUAN;
    public static volatile String uuid;
    public static volatile String userid;

    private LocationUtils() {
    }

    public static void setChannel(CHANNEL value) {
        channel = value;
    }

    public static void setUuid(String value) {
        uuid = value;
    }

    public static void setUserid(String value) {
        userid = value;
    }

    /** A fix with coordinates on the globe, other than the 0,0 that failed fixes carry. */
    public static boolean isValidLatLon(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180 && !(lat == 0 && lon == 0);
    }

    public static double meterDistanceBetweenPoints(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
