/*
 * Stand-in for the one-id server: a small HTTP server on loopback only. The app reaches it through its setting, the
 * "oneid.url" system property set to url(), at which OneIdHelper registers the device (POST) or updates its id (PUT),
 * the device's info as JSON (its uuid, the id it holds, ...). It answers {"data":{"unionId": <id>}}: the id it keeps
 * for the device (its uuid), which the first request of the device assigns: the id that request holds, else a new
 * one. It keeps each request's method in calls. Another path gets HTTP 404.
 */
package com.meituan.android.common.unionid.oneid;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OneIdServerStandIn {

    /** Each request's method, POST (register) or PUT (update), in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final Map<String, String> ids = new ConcurrentHashMap<>();

    public OneIdServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL to set for "oneid.url", e.g. http://127.0.0.1:40123/uuid/android/register */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/uuid/android/register";
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"/uuid/android/register".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        calls.add(exchange.getRequestMethod());
        byte[] bytes;
        try {
            JSONObject device = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String held = device.optString("unionId");
            String id = ids.computeIfAbsent(device.optString("uuid"), uuid -> held.isEmpty() ? UUID.randomUUID().toString() : held);
            bytes = new JSONObject().put("data", new JSONObject().put("unionId", id)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
