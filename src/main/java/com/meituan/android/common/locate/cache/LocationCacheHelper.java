package com.meituan.android.common.locate.cache;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.GearsInfo;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Turns a location into the JSON string the location caches keep (its fix, its locate-SDK fields
 * and the plain values of its extras) and back, and a geo record of LocationDbManager into its
 * columns and back.
 */
public class LocationCacheHelper {

    /** How long a geo record is kept (chosen: no line says). */
    public static final long RECORD_LIFETIME_MS = 7L * 24 * 60 * 60 * 1000;

    /** A record whose fix is older than RECORD_LIFETIME_MS is dropped when the store loads. */
    public static boolean isOverdue(long time) {
        return System.currentTimeMillis() - time > RECORD_LIFETIME_MS;
    }

    /**
     * The wifi and cell scans of a record: none, since the only kind kept is GPS_GEO (a reverse-geocoded fix); the
     * scanning gears locator is not in the build.
     */
    public static String serializeWifi(GearsInfo info) {
        return null;
    }

    public static String serializeCell(GearsInfo info) {
        return null;
    }

    /** A stored record back as a GPS_GEO point; null when its location cannot be read. */
    public static GearsInfo parseGearsInfo(String wifi, String cell, String loc) {
        MtLocation location = parseLocation(loc);
        if (location == null) {
            return null;
        }
        GearsInfo info = new GearsInfo();
        info.setGearsType(GearsInfo.GearsType.GPS_GEO);
        info.setLocation(location);
        return info;
    }

    public static String serializeLocation(MtLocation location) {
        if (location == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("provider", location.getProvider());
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
            json.put("alt", location.getAltitude());
            json.put("acc", location.getAccuracy());
            json.put("bearing", location.getBearing());
            json.put("speed", location.getSpeed());
            json.put("time", location.getTime());
            json.put("statusCode", location.getStatusCode());
            json.put("from", location.getFrom());
            json.put("coordinateType", location.getCoordinateType());
            json.put("gpsQuality", location.getGpsQuality());
            json.put("indoorScore", location.getIndoorScore());
            Bundle extras = location.getExtras();
            if (extras != null) {
                JSONObject extraJson = new JSONObject();
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                        extraJson.put(key, value);
                    }
                }
                json.put("extras", extraJson);
            }
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Returns null for an empty or unreadable string. */
    public static MtLocation parseLocation(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            MtLocation location = new MtLocation(json.optString("provider"));
            location.setLatitude(json.getDouble("lat"));
            location.setLongitude(json.getDouble("lng"));
            location.setAltitude(json.optDouble("alt"));
            location.setAccuracy((float) json.optDouble("acc"));
            location.setBearing((float) json.optDouble("bearing"));
            location.setSpeed((float) json.optDouble("speed"));
            location.setTime(json.optLong("time"));
            location.setStatusCode(json.optInt("statusCode"));
            location.setFrom(json.optString("from", null));
            location.setCoordinateType(json.optInt("coordinateType"));
            location.setGpsQuality(json.optInt("gpsQuality"));
            location.setIndoorScore(json.optDouble("indoorScore"));
            JSONObject extraJson = json.optJSONObject("extras");
            if (extraJson != null) {
                Bundle extras = new Bundle();
                for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = extraJson.get(key);
                    if (value instanceof Integer) {
                        extras.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        extras.putLong(key, (Long) value);
                    } else if (value instanceof Number) {
                        extras.putDouble(key, ((Number) value).doubleValue());
                    } else if (value instanceof Boolean) {
                        extras.putBoolean(key, (Boolean) value);
                    } else {
                        extras.putString(key, String.valueOf(value));
                    }
                }
                location.setExtras(extras);
            }
            return location;
        } catch (Exception e) {
            return null;
        }
    }
}
