/*
 * Decides whether a WGS-84 style latitude/longitude falls inside a covered area, and if so shifts
 * it with a fixed offset formula before storing it on an MtLocation. The class initializer first
 * turns the vertex table into a bounding box and a GeoPoint list. applyCoordinate calls isInChina,
 * which either asks AreaHelper or falls back to the bounding box plus a polygon test. It then
 * calls offsetCoordinates, which combines the two transform helpers with latitude-dependent scale
 * factors.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.LocateConfig;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.banma.matrix.base.geo.GeoPoint;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaHelper;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaOptions;

import java.util.ArrayList;
import java.util.List;

public class CoordinateConverter2 {
    /**
     * The four bounds start at impossible sentinels so that the first vertex read by computeBounds
     * replaces all of them.
     */
    private static double minLongitude = 360.0;
    private static double minLatitude = 360.0;
    private static double maxLongitude = -360.0;
    private static double maxLatitude = -360.0;
    private static final List<GeoPoint> polygonPoints = new ArrayList<>();

    // Vertices (latitude, longitude) of the fallback area polygon.
    private static final double[][] borderCoordinates = {new double[]{29.93488d, 123.467331d}, new double[]{27.570248d, 123.781555d}, new double[]{25.594699d, 123.979757d}, new double[]{24.550174d, 122.134042d}, new double[]{25.33652d, 121.744156d}, new double[]{24.709206d, 120.579496d}, new double[]{23.04094d, 119.919688d}, new double[]{21.027847d, 121.231806d}, new double[]{19.075447d, 120.305761d}, new double[]{14.897072d, 119.261573d}, new double[]{11.219892d, 118.850666d}, new double[]{8.414537d, 117.037839d}, new double[]{5.843658d, 114.775431d}, new double[]{3.37192d, 112.329323d}, new double[]{2.459448d, 109.665676d}, new double[]{5.848467d, 108.379778d}, new double[]{9.317276d, 108.747177d}, new double[]{11.830927d, 110.516496d}, new double[]{14.672713d, 110.03791d}, new double[]{17.782146d, 108.360441d}, new double[]{20.838396d, 107.398434d}, new double[]{23.012491d, 105.363661d}, new double[]{21.001164d, 101.717312d}, new double[]{21.184401d, 99.966605d}, new double[]{23.910778d, 97.420232d}, new double[]{27.777903d, 97.373829d}, new double[]{26.61714d, 92.159276d}, new double[]{27.031238d, 88.400621d}, new double[]{28.320524d, 84.299743d}, new double[]{31.857816d, 77.698896d}, new double[]{33.643153d, 76.475013d}, new double[]{36.421093d, 73.760429d}, new double[]{40.374236d, 73.696624d}, new double[]{42.195945d, 79.914646d}, new double[]{44.820399d, 79.769636d}, new double[]{47.251925d, 82.988854d}, new double[]{49.301393d, 87.194139d}, new double[]{47.456262d, 90.999197d}, new double[]{45.466799d, 91.086203d}, new double[]{44.278902d, 95.448099d}, new double[]{42.756374d, 96.49797d}, new double[]{42.645543d, 100.105814d}, new double[]{42.55303d, 107.836927d}, new double[]{45.076286d, 112.01321d}, new double[]{46.901676d, 118.387842d}, new double[]{47.774278d, 115.41224d}, new double[]{49.862983d, 116.58972d}, new double[]{52.600476d, 119.936547d}, new double[]{53.295952d, 120.818207d}, new double[]{53.472393d, 122.413315d}, new double[]{53.548279d, 123.405182d}, new double[]{52.986292d, 125.789144d}, new double[]{50.579236d, 127.564064d}, new double[]{49.044788d, 130.528065d}, new double[]{47.739182d, 131.693944d}, new double[]{48.478909d, 134.309921d}, new double[]{48.445652d, 135.110429d}, new double[]{47.891092d, 135.005968d}, new double[]{44.883448d, 133.184645d}, new double[]{42.698138d, 131.18931d}, new double[]{41.182798d, 128.268967d}, new double[]{39.748352d, 124.258669d}, new double[]{36.795655d, 122.901975d}, new double[]{34.974114d, 120.164201d}, new double[]{32.877885d, 121.045777d}};

    static {
        computeBounds();
    }

    /**
     * Fills polygonPoints in table order and widens the box vertex by vertex. For this table the
     * box ends at latitude 2.459448 to 53.548279 and longitude 73.696624 to 135.110429.
     */
    private static void computeBounds() {
        for (double[] coordinate : borderCoordinates) {
            double latitude = coordinate[0];
            double longitude = coordinate[1];
            if (latitude < minLatitude) {
                minLatitude = latitude;
            }
            if (latitude > maxLatitude) {
                maxLatitude = latitude;
            }
            if (longitude < minLongitude) {
                minLongitude = longitude;
            }
            if (longitude > maxLongitude) {
                maxLongitude = longitude;
            }
            polygonPoints.add(new GeoPoint(latitude, longitude));
        }
    }

    /**
     * The feature counts as enabled when preferences are unavailable or the key was never written,
     * because both paths default to true.
     */
    private static boolean isAreaLocateEnabled() {
        SharedPreferences preferences = LocateSharedPreferences.getDefaultPrefs();
        if (preferences != null) {
            return preferences.getBoolean("enable_area_use_locate_service", true);
        }
        return true;
    }

    // Latitude offset for a point given relative to (35, 105).
    private static double transformLatitude(double x, double y) {
        // Polynomial in the offsets plus sine ripples, each ripple pair scaled by 2/3. At x = 0, y
        // = 0 every sine and the root vanish, leaving -100.
        double doubleX = x * 2.0d;
        double base = (x * 0.1d * y) + ((y * 0.2d * y) + ((y * 3.0d) + ((-100.0d) + doubleX)));
        double withRoot = (Math.sqrt(Math.abs(x)) * 0.2d) + base;
        double withX = ((Math.sin(doubleX * 3.141592653589793d) * 20.0d) + (Math.sin((x * 6.0d) * 3.141592653589793d) * 20.0d)) * 2.0d / 3.0d + withRoot;
        double yPi = y * 3.141592653589793d;
        double withY = ((Math.sin((y / 3.0d) * 3.141592653589793d) * 40.0d) + (Math.sin(yPi) * 20.0d)) * 2.0d / 3.0d + withX;
        double twelfthTerm = Math.sin((y / 12.0d) * 3.141592653589793d) * 160.0d;
        return ((Math.sin(yPi / 30.0d) * 320.0d) + twelfthTerm) * 2.0d / 3.0d + withY;
    }

    // Longitude offset for a point given relative to (35, 105).
    private static double transformLongitude(double x, double y) {
        // Same structure as transformLatitude but driven mostly by x. At x = 0, y = 0 it returns
        // 300.
        double tenthX = x * 0.1d;
        double base = (Math.sqrt(Math.abs(x)) * 0.1d) + ((tenthX * y) + ((tenthX * x) + ((y * 2.0d) + (x + 300.0d))));
        double withX = ((Math.sin((x * 2.0d) * 3.141592653589793d) * 20.0d) + (Math.sin((x * 6.0d) * 3.141592653589793d) * 20.0d)) * 2.0d / 3.0d + base;
        double withThird = ((Math.sin((x / 3.0d) * 3.141592653589793d) * 40.0d) + (Math.sin(x * 3.141592653589793d) * 20.0d)) * 2.0d / 3.0d + withX;
        return ((Math.sin((x / 30.0d) * 3.141592653589793d) * 300.0d) + (Math.sin((x / 12.0d) * 3.141592653589793d) * 150.0d)) * 2.0d / 3.0d + withThird;
    }

    /**
     * The coordinate type records which branch ran: 0 means the input was stored unchanged, 1
     * means offsetCoordinates shifted it.
     */
    public static void applyCoordinate(MtLocation mtLocation, double latitude, double longitude) {
        if (LocateConfig.skipCoordinateConversion) {
            mtLocation.setCoordinateType(0);
            mtLocation.setLatitude(latitude);
            mtLocation.setLongitude(longitude);
        } else {
            boolean inChina = isInChina(latitude, longitude);
            mtLocation.setCoordinateType(inChina ? 1 : 0);
            // A fresh array is passed because offsetCoordinates overwrites its argument in place.
            double[] converted = inChina ? offsetCoordinates(new double[]{latitude, longitude}) : new double[]{latitude, longitude};
            mtLocation.setLatitude(converted[0]);
            mtLocation.setLongitude(converted[1]);
        }
    }

    // Ray-casting point-in-polygon test.
    private static boolean isInsidePolygon(double latitude, double longitude) {
        // Walks every edge from vertex i-1 to vertex i; the last step uses index % size == 0 to
        // close the ring back to the first vertex.
        GeoPoint previous = polygonPoints.get(0);
        int crossings = 0;
        for (int index = 1; index <= polygonPoints.size(); index++) {
            GeoPoint current = polygonPoints.get(index % polygonPoints.size());
            // The half-open latitude test, strictly above the lower end and at most the upper end,
            // keeps a ray through a shared vertex from being counted twice. Edges with equal end
            // latitudes are skipped, which also keeps the division below from being by zero.
            if (latitude > Math.min(previous.getLatitude(), current.getLatitude()) && latitude <= Math.max(previous.getLatitude(), current.getLatitude()) && longitude <= Math.max(previous.getLongitude(), current.getLongitude()) && previous.getLatitude() != current.getLatitude()) {
                // Longitude where the edge reaches the query latitude, by linear interpolation
                // along the edge.
                double crossLongitude = previous.getLongitude() + (((latitude - previous.getLatitude()) * (current.getLongitude() - previous.getLongitude())) / (current.getLatitude() - previous.getLatitude()));
                if (previous.getLongitude() == current.getLongitude() || longitude <= crossLongitude) {
                    crossings++;
                }
            }
            previous = current;
        }
        // An odd number of edges on the ray side means the point is inside.
        return crossings % 2 != 0;
    }

    public static boolean isInChina(double latitude, double longitude) {
        // Uses the application context held by AppContextHolder; when that is null, isInChinaArea
        // takes the local polygon path.
        return isInChinaArea(latitude, longitude, AppContextHolder.getContext());
    }

    public static boolean isInChinaArea(double lat, double lng, Context context) {
        if (!isAreaLocateEnabled() || context == null) {
            // Cheap bounding-box rejection before the full polygon walk.
            if (lat < minLatitude || lng < minLongitude || lat > maxLatitude || lng > maxLongitude) {
                return false;
            }
            return isInsidePolygon(lat, lng);
        }

        // Only reached when the preference is enabled and a context exists; a resolveAreaCode
        // result of 0 is treated as inside.
        AreaOptions areaOptions = new AreaOptions(lat, lng, context);
        areaOptions.useWgs84Coordinates();
        areaOptions.disable();

        return AreaHelper.resolveAreaCode(areaOptions) == 0;
    }

    /**
     * Mutates and returns the same array: index 0 is latitude, index 1 is longitude. Callers that
     * need the original values must pass a copy.
     */
    public static double[] offsetCoordinates(double[] coordinates) {
        double latitude = coordinates[0];
        double longitude = coordinates[1];
        // The transforms take offsets from (35, 105). For example, latitude 39.9, longitude 116.4
        // gives x = 11.4 and y = 4.9.
        double x = longitude - 105.0d;
        double y = latitude - 35.0d;
        double transformLatitude = transformLatitude(x, y);
        double transformLongitude = transformLongitude(x, y);
        double radLatitude = (latitude / 180.0d) * 3.141592653589793d;
        double sin = Math.sin(radLatitude);
        // magic shrinks from 1 as latitude moves away from 0. At latitude 0, sin is 0, so magic
        // and sqrtMagic are both 1.
        double magic = 1.0d - ((sin * 0.006693421622965943d) * sin);
        double sqrtMagic = Math.sqrt(magic);
        // Converts the longitude offset to degrees, dividing by the radius scaled by cos(latitude)
        // so the step widens toward higher latitudes.
        double deltaLongitude = (transformLongitude * 180.0d) / ((Math.cos(radLatitude) * (6378245.0d / sqrtMagic)) * 3.141592653589793d);
        // The latitude offset uses a different radius term built from magic * sqrtMagic, so both
        // axes are corrected separately.
        coordinates[0] = latitude + (transformLatitude * 180.0d) / ((6335552.717000426d / (magic * sqrtMagic)) * 3.141592653589793d);
        coordinates[1] = longitude + deltaLongitude;
        return coordinates;
    }
}
