/*
 * Stand-in for the courier back end's map areas (HeatMapApi), routes of the courier stand-in's server, answering from
 * the areas it is given, near the point each request asks about (its lat and lng). courier/map/workInfo answers the
 * work area (HomepageAreaInfo): every open area given, and as olArea the open area that holds the point.
 * courier/map/heatHexList answers the heat cells (H3 indexes with their heat levels) whose centre lies within
 * NEAR_METRES of the point, as HeatMapResponse.heatMapList carries them: the JSON list of {h3Index, heatVal},
 * gzipped and in Base64. courier/map/subsidy answers the subsidy areas (CourierSubsidyInfo.list) whose inner point
 * lies within NEAR_METRES of it.
 */
package com.sankuai.sailor.homepage.api.service;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.uber.h3core.H3Core;
import com.uber.h3core.util.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class MapAreaStandIn {
    /** How far from the asked point a heat cell's centre or a subsidy area's inner point may lie. */
    public static final double NEAR_METRES = 5000;
    private final CourierServerStandIn courier;
    private final H3Core h3;
    private final JSONArray openAreas = new JSONArray();
    private final Map<String, Integer> heatCells = new LinkedHashMap<>();
    private final JSONArray subsidyAreas = new JSONArray();

    public MapAreaStandIn(CourierServerStandIn courier) throws IOException {
        this.courier = courier;
        h3 = H3Core.newInstance();
        courier.route("courier/map/workInfo", (exchange, form, answer) -> {
            double lat = Double.parseDouble(form.get("lat")), lng = Double.parseDouble(form.get("lng"));
            JSONObject info = new JSONObject().put("allOpenAreaList", openAreas).put("displayHeatmap", 1);
            for (int i = 0; i < openAreas.length(); i++) {
                JSONObject area = openAreas.getJSONObject(i);
                if (holds(area.getJSONArray("areaCoordinateList"), lat, lng)) {
                    info.put("olArea", area);
                }
            }
            answer.put("code", 0).put("data", info);
        });
        courier.route("courier/map/heatHexList", (exchange, form, answer) -> {
            double lat = Double.parseDouble(form.get("lat")), lng = Double.parseDouble(form.get("lng"));
            JSONArray near = new JSONArray();
            for (Map.Entry<String, Integer> cell : heatCells.entrySet()) {
                LatLng centre = h3.cellToLatLng(cell.getKey());
                if (metres(lat, lng, centre.lat, centre.lng) <= NEAR_METRES) {
                    near.put(new JSONObject().put("h3Index", cell.getKey()).put("heatVal", cell.getValue()));
                }
            }
            answer.put("code", 0).put("data", new JSONObject().put("heatMapList", gzipBase64(near.toString())));
        });
        courier.route("courier/map/subsidy", (exchange, form, answer) -> {
            double lat = Double.parseDouble(form.get("lat")), lng = Double.parseDouble(form.get("lng"));
            JSONArray near = new JSONArray();
            for (int i = 0; i < subsidyAreas.length(); i++) {
                JSONObject point = subsidyAreas.getJSONObject(i).getJSONObject("areaInteriorCoordinate");
                if (metres(lat, lng, point.getDouble("lat"), point.getDouble("lng")) <= NEAR_METRES) {
                    near.put(subsidyAreas.getJSONObject(i));
                }
            }
            answer.put("code", 0).put("data", new JSONObject().put("list", near));
        });
    }

    /** An open area of the work area: areaId, areaCoordinateList ([{lat, lng}, ...]), areaCenterCoordinate. */
    public void addOpenArea(JSONObject area) {
        synchronized (courier.courier()) {
            openAreas.put(area);
        }
    }

    /** A heat cell: its H3 index and heat level (1 to 3, the app's colours). */
    public void addHeatCell(String h3Index, int heatVal) {
        synchronized (courier.courier()) {
            heatCells.put(h3Index, heatVal);
        }
    }

    /** A subsidy area as CourierSubsidyInfo.SubsidyArea reads it (areaId, areaCoordinateList, areaInteriorCoordinate, money ...). */
    public void addSubsidyArea(JSONObject area) {
        synchronized (courier.courier()) {
            subsidyAreas.put(area);
        }
    }

    /** Whether the polygon of [{lat, lng}, ...] holds the point (even-odd rule). */
    private static boolean holds(JSONArray ring, double lat, double lng) throws JSONException {
        boolean inside = false;
        for (int i = 0, j = ring.length() - 1; i < ring.length(); j = i++) {
            JSONObject a = ring.getJSONObject(i), b = ring.getJSONObject(j);
            if ((a.getDouble("lat") > lat) != (b.getDouble("lat") > lat) && lng < (b.getDouble("lng") - a.getDouble("lng"))
                    * (lat - a.getDouble("lat")) / (b.getDouble("lat") - a.getDouble("lat")) + a.getDouble("lng")) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String gzipBase64(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
