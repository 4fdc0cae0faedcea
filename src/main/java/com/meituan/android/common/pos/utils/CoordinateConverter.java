/*
 * Shifts WGS-84 coordinates into the GCJ-02 system, for both a location object and a NaviLatLng
 * point. Each public entry first checks a rough latitude/longitude box and returns its input
 * unshifted when the point lies outside it. Inside the box, calculateDelta combines the
 * polynomial-plus-sine offsets of transformLat and transformLon with the ellipsoid constants to
 * get degree offsets, which are added to the original coordinates.
 */
package com.meituan.android.common.pos.utils;

import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;

/**
 * 坐标转换工具
 */
public class CoordinateConverter {

    /**
     * 椭球长半轴
     */
    private static final double SEMI_MAJOR_AXIS = 6378245.0;

    /**
     * 椭球的偏心率的平方
     */
    private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    /**
     * 圆周率
     */
    private static final double PI = Math.PI;

    /**
     * 转换实现
     */
    private static double[] calculateDelta(double lat, double lon) {
        // Both transforms take offsets from a reference point at longitude 105, latitude 35; at
        // that point both offsets are 0, every sine term vanishes, and the results are dlat_1 =
        // -100 and dlon_1 = 300.
        double dlat_1 = transformLat(lon - 105.0, lat - 35.0);
        double dlon_1 = transformLon(lon - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * PI;
        double magic = Math.sin(radlat);
        // magic is 1 - e²·sin²(lat); the next lines use it to form the meridian radius
        // a(1-e²)/magic^1.5 and the parallel radius a/sqrt(magic)·cos(lat), dividing each offset
        // by radius·π/180 to turn it into degrees.
        magic = 1.0 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        double dlat_2 = (dlat_1 * 180.0)
                / ((SEMI_MAJOR_AXIS * (1.0 - ECCENTRICITY_SQUARED)) / (magic * sqrtmagic) * PI);
        double dlon_2 = (dlon_1 * 180.0) / (SEMI_MAJOR_AXIS / sqrtmagic * Math.cos(radlat) * PI);
        return new double[]{dlat_2, dlon_2};
    }

    public static Location convertWGS84ToGCJ02(MtLocation wgsLoc) {
        // The result is a new Location, so the caller's MtLocation is not modified; outside the
        // box this unshifted Location is what gets returned.
        Location wgs = mtLocationToLocation(wgsLoc);
        double lat, lon;
        lat = wgs.getLatitude();
        lon = wgs.getLongitude();
        if (outOfChina(lat, lon)) {
            return wgs;
        }
        double[] delta = calculateDelta(lat, lon);
        double latitude = lat + delta[0];
        double longitude = lon + delta[1];
        // The copy constructor carries over time, accuracy, speed and the other fields, so only
        // latitude and longitude differ from wgs.
        Location blurloc = new Location(wgs);
        blurloc.setLatitude(latitude);
        blurloc.setLongitude(longitude);
        return blurloc;
    }

    public static Location mtLocationToLocation(MtLocation loc) {
        if (loc == null) {
            return null;
        }
        // The provider string given here is replaced by loc's own provider a few lines below.
        Location location = new Location("MtLocation");
        location.setLongitude(loc.getLongitude());
        location.setLatitude(loc.getLatitude());
        location.setBearing(loc.getBearing());
        location.setAccuracy(loc.getAccuracy());
        location.setAltitude(loc.getAltitude());
        location.setTime(loc.getTime());
        location.setExtras(loc.getExtras());
        location.setSpeed(loc.getSpeed());
        location.setProvider(loc.getProvider());
        return location;
    }

    /**
     * The lon and lat parameters here are the offsets computed in calculateDelta, not raw
     * coordinates.
     */
    private static double transformLat(double lon, double lat) {
        double result =
                -100.0 + 2 * lon + 3 * lat + 0.2 * lat * lat + 0.1 * lon * lat + 0.2 * Math.sqrt(
                        Math.abs(lon));
        result += (20.0 * Math.sin(6.0 * lon * PI) + 20.0 * Math.sin(2.0 * lon * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(lat * PI) + 40.0 * Math.sin(lat / 3.0 * PI)) * 2.0 / 3.0;
        result += (160.0 * Math.sin(lat / 12.0 * PI) + 320 * Math.sin(lat * PI / 30.0)) * 2.0 / 3.0;
        return result;
    }

    private static double transformLon(double lon, double lat) {
        double result = 300.0 + lon + 2.0 * lat + 0.1 * lon * lon + 0.1 * lon * lat + 0.1 * Math.sqrt(
                Math.abs(lon));
        result += (20.0 * Math.sin(6.0 * lon * PI) + 20.0 * Math.sin(2.0 * lon * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(lon * PI) + 40.0 * Math.sin(lon / 3.0 * PI)) * 2.0 / 3.0;
        result += (150.0 * Math.sin(lon / 12.0 * PI) + 300.0 * Math.sin(lon / 30.0 * PI)) * 2.0 / 3.0;
        return result;
    }

    /**
     * Unlike the Location overload, this one changes the given NaviLatLng in place and returns
     * that same object, so every holder of it sees the shifted values.
     */
    public static NaviLatLng convertWGS84ToGCJ02(NaviLatLng wgs) {
        double lat, lon;
        lat = wgs.getLatitude();
        lon = wgs.getLongitude();
        if (outOfChina(lat, lon)) {
            return wgs;
        }
        double[] delta = calculateDelta(lat, lon);
        double latitude = lat + delta[0];
        double longitude = lon + delta[1];
        wgs.setLatitude(latitude);
        wgs.setLongitude(longitude);
        return wgs;
    }

    private static boolean outOfChina(double lat, double lon) {
        // Example: latitude 30, longitude 110 is inside and gets shifted; longitude 150 or
        // latitude 60 returns true and skips the shift.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return true;
        }
        return false;
    }
}
