/*
 * Stand-in for the update server: a small HTTP server on loopback only. The app reaches it through its setting, the
 * "upgrade.url" system property set to url(), which UpgradeManager asks with GET /api/version and the app's
 * environment as the query (appName, channel, cityId, uuid, userId). It answers {"data": <version info>}: for the app
 * the query names, the version given to release (isUpdated true, forced or not), else isUpdated false (no update).
 * The request names no version of the app: the app shows only a version above its own version code. Another path
 * gets HTTP 404.
 */
package com.meituan.android.upgrade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpgradeServerStandIn {

    private final HttpServer server;
    private final Map<String, JSONObject> releases = new ConcurrentHashMap<>();

    public UpgradeServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL to set for "upgrade.url", e.g. http://127.0.0.1:40123/api/version */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/api/version";
    }

    /** The newest version of the app named appName, which the server answers from now on (its release id the code). */
    public void release(String appName, int versionCode, String versionName, boolean forced) throws JSONException {
        releases.put(appName, new JSONObject().put("isUpdated", true).put("currentVersion", versionCode)
                .put("versionname", versionName).put("forceupdate", forced ? 1 : 0).put("publishId", versionCode));
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"/api/version".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JSONObject version = null;
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("appName=")) {
                version = releases.get(URLDecoder.decode(pair.substring(8), "UTF-8"));
            }
        }
        byte[] bytes;
        try {
            bytes = new JSONObject().put("data", version != null ? version : new JSONObject().put("isUpdated", false))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
