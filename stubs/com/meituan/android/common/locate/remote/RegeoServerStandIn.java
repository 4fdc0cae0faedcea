/*
 * Stand-in for the locate server's reverse geocoding (the back end behind RemoteGeoClient and GeoRequestImpl): a
 * small HTTP server on loopback only. The app reaches it through its host setting: the compass platform host
 * "Locate.Regeo" (RegionProvider.getRegeoUrl) set to base(), to which the locate SDK appends "/v1/location/regeo".
 * It keeps the places it is given (a point, a radius in metres and the address fields the SDK reads) and answers a
 * request's point ({"location":{"latitude","longitude"}}) with the nearest place within its radius as
 * {"code":200,"data":{...}}, or {"code":404} when none is near; other paths answer HTTP 404.
 */
package com.meituan.android.common.locate.remote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RegeoServerStandIn {

    private static final double EARTH_RADIUS = 6371000;

    private final HttpServer server;
    private final List<double[]> points = new CopyOnWriteArrayList<>();
    private final List<JSONObject> addresses = new CopyOnWriteArrayList<>();

    public RegeoServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/location/regeo", this::answer);
        server.start();
    }

    /** The host to set for "Locate.Regeo", e.g. http://127.0.0.1:40123. */
    public String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** A place: its address fields (address, country, province, city, district, detail, adcode ...) answer points within radius metres. */
    public void addPlace(double latitude, double longitude, double radius, JSONObject address) {
        points.add(new double[] {latitude, longitude, radius});
        addresses.add(address);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject point = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("location");
            JSONObject near = nearest(point.getDouble("latitude"), point.getDouble("longitude"));
            reply = near == null ? new JSONObject().put("code", 404) : new JSONObject().put("code", 200).put("data", near);
        } catch (JSONException e) {
            byte[] body = "{\"code\":400}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            return;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject nearest(double latitude, double longitude) {
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            double[] place = points.get(i);
            double distance = distance(latitude, longitude, place[0], place[1]);
            if (distance <= place[2] && distance < bestDistance) {
                best = addresses.get(i);
                bestDistance = distance;
            }
        }
        return best;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
