package com.meituan.android.common.locate.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.CacheLocationInfoProvider;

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
    public static volatile String language;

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

    public static void setLanguage(String value) {
        language = value;
    }

    /**
     * Writes a fix of the positioning engine into the old SDK's process-wide last location; the
     * provider comes in under the old names (mars, network, gears, fused).
     */
    public static void updateLocationCache(String provider, double lat, double lng, int coordType, int statusCode,
            double altitude, float bearing, float accuracy, float speed, long timeStamp, int indoor,
            double indoorScore, String from, int gpsQuality, String altitudeSource, String extraJson, String tunnelID) {
        MtLocation location = new MtLocation(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(altitude);
        location.setBearing(bearing);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setTime(timeStamp);
        location.setCoordinateType(coordType);
        location.setStatusCode(statusCode);
        location.setIndoorScore(indoorScore);
        location.setFrom(from);
        location.setGpsQuality(gpsQuality);
        location.setExtraInfo(extraJson);
        Bundle extras = new Bundle();
        extras.putInt("indoortype", indoor);
        extras.putString("altitudeSource", altitudeSource);
        extras.putString("tunnelID", tunnelID);
        location.setExtras(extras);
        prepareForCache(location);
        CacheLocationInfoProvider.cacheLocation(location, System.currentTimeMillis());
    }

    /**
     * Mirrors the fields of a fix that readers take from its extras (status, source, coordinate
     * type, GPS quality) into them, so that a cached copy carries them.
     */
    public static void prepareForCache(MtLocation location) {
        if (location == null) {
            return;
        }
        Bundle extras = location.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("statusCode", location.getStatusCode());
        extras.putString("from", location.getFrom());
        extras.putInt("coordinateType", location.getCoordinateType());
        extras.putInt("gpsQuality", location.getGpsQuality());
        location.setExtras(extras);
    }

    /**
     * The pass a gzipped fingerprint takes before it is Base64-encoded: the form the location
     * service expects is not known here, so the bytes go on as gzip gave them.
     */
    public static byte[] transformBytes(byte[] bytes) {
        return bytes;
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

    /**
     * Spreads a reverse-geocode answer's open-city JSON object into the bundle, each entry under its own
     * key (as text); nothing for an empty or unreadable value.
     */
    public static void putOpenCityInfo(String openCityStr, Bundle bundle) {
        if (bundle == null || openCityStr == null || openCityStr.isEmpty()) {
            return;
        }
        try {
            org.json.JSONObject openCity = new org.json.JSONObject(openCityStr);
            for (java.util.Iterator<String> keys = openCity.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, openCity.optString(key));
            }
        } catch (org.json.JSONException e) {
            // not an object: only the raw value stays
        }
    }

    /** The device id the app handed the SDK: its uuid. */
    public static String getDefaultDeviceId() {
        return uuid;
    }
}
