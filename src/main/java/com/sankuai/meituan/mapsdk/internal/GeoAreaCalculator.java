package com.sankuai.meituan.mapsdk.internal;

import android.os.AsyncTask;

import com.dianping.nvnetwork.tnold.PointsDecoder;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaOptions;
import com.sankuai.meituan.mapsdk.outlinecore.outline.Geometry;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the region outline (mainland and Taiwan polygons) that area codes are worked out from:
 * the outline in use, its parsing from the downloaded config text, and its saving to a file.
 */
public final class GeoAreaCalculator {
    /** The outline in use; replaced when a newer config is downloaded. */
    public static volatile Geometry outlineInfo;

    private GeoAreaCalculator() {
    }

    /**
     * The area of the options' point by the outline in use: 0 mainland, 1 Taiwan, 2 elsewhere,
     * -1 while no outline is loaded.
     */
    public static int computeAreaCode(AreaOptions options) {
        Geometry geometry = outlineInfo;
        if (geometry == null) {
            return -1;
        }
        if (contains(geometry.getMainlands(), options.latitude, options.longitude)) {
            return 0;
        }
        if (contains(geometry.getTaiwan(), options.latitude, options.longitude)) {
            return 1;
        }
        return 2;
    }

    /** Whether the point lies inside any of the polygons (ray casting). */
    private static boolean contains(PointsDecoder polygons, double lat, double lng) {
        if (polygons == null) {
            return false;
        }
        for (Object fence : polygons.toLatLngLists()) {
            List<?> points = (List<?>) fence;
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                LatLngPoint a = (LatLngPoint) points.get(i);
                LatLngPoint b = (LatLngPoint) points.get(j);
                if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
                        && lng < (b.getLongitude() - a.getLongitude()) * (lat - a.getLatitude())
                        / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
                    inside = !inside;
                }
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }

    public static void logError(String msg) {
        LogCenter.e(msg);
    }

    /** Logs at an android.util.Log priority (4 info, 5 warn). */
    public static void logAt(int priority, String msg) {
        LogCenter.println(priority, msg);
    }

    /**
     * Reads the outline config text ({"version": .., "dalu": [[[lng, lat], ..], ..], "taiwan": ..})
     * without Gson; null when the text is no such JSON object.
     */
    public static Geometry parseGeometryFromString(String content) {
        try {
            JSONObject json = new JSONObject(content);
            Geometry geometry = new Geometry();
            geometry.setVersion(json.has("version") ? json.getString("version") : null);
            geometry.setMainlands(toPolygons(json.optJSONArray("dalu")));
            geometry.setTaiwans(toPolygons(json.optJSONArray("taiwan")));
            return geometry;
        } catch (JSONException e) {
            logError("Area parseGeometryFromString error: " + e);
            return null;
        }
    }

    private static ArrayList<ArrayList<ArrayList<Double>>> toPolygons(JSONArray polygons) throws JSONException {
        if (polygons == null) {
            return null;
        }
        ArrayList<ArrayList<ArrayList<Double>>> result = new ArrayList<>();
        for (int i = 0; i < polygons.length(); i++) {
            JSONArray points = polygons.getJSONArray(i);
            ArrayList<ArrayList<Double>> polygon = new ArrayList<>();
            for (int j = 0; j < points.length(); j++) {
                JSONArray pair = points.getJSONArray(j);
                ArrayList<Double> point = new ArrayList<>();
                for (int k = 0; k < pair.length(); k++) {
                    point.add(pair.getDouble(k));
                }
                polygon.add(point);
            }
            result.add(polygon);
        }
        return result;
    }

    /** Writes params[0] (the config text) to the file at params[1]; true when written. */
    public static final class SaveOutlineTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            File file = new File(params[1]);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                logError("Area save outline error: cannot create " + dir);
                return false;
            }
            synchronized (GeoAreaCalculator.class) {
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(params[0].getBytes(StandardCharsets.UTF_8));
                    return true;
                } catch (IOException e) {
                    logError("Area save outline error: " + e);
                    return false;
                }
            }
        }
    }
}
