/*
 * Stand-in for the Mach bundle server (the "gundam" preload service behind MPGundamPreloadService): a small HTTP
 * server on loopback only. The app reaches it through the "gundam.url" system property set to base(). It keeps the
 * bundles given to addBundle under their tags: a preload POST to <base><tag> answers the tag's list (machId,
 * bundleName, version, bundleVersion, url), and GET /bundles/<name>@<version>.zip serves the bundle's files as a zip.
 * Other paths answer HTTP 404.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BundleServerStandIn implements HttpHandler {

    private final HttpServer server;
    private final Map<String, List<JSONObject>> tags = new HashMap<>();
    private final Map<String, byte[]> zips = new HashMap<>();
    private final List<String> served = new ArrayList<>();

    public BundleServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The value for "gundam.url", e.g. http://127.0.0.1:40123/gundam/. */
    public String base() {
        return host() + "/gundam/";
    }

    private String host() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Lists the bundle under the tag, with files (path -> text) as its content. */
    public synchronized void addBundle(String tag, String name, String version, Map<String, String> files)
            throws IOException, JSONException {
        String key = name + "@" + version;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        zips.put(key, bytes.toByteArray());
        JSONObject info = new JSONObject().put("machId", name).put("bundleName", name).put("version", version)
                .put("bundleVersion", version).put("url", host() + "/bundles/" + key + ".zip");
        tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(info);
    }

    /** The paths served so far (preload lists and bundle downloads), in order. */
    public synchronized List<String> served() {
        return new ArrayList<>(served);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        CourierServerStandIn.readBody(exchange.getRequestBody());
        synchronized (this) {
            served.add(path);
            if (path.startsWith("/gundam/") && "POST".equals(exchange.getRequestMethod())) {
                List<JSONObject> list = tags.get(path.substring("/gundam/".length()));
                try {
                    JSONObject data = new JSONObject().put("bundles", new JSONArray(list == null ? new ArrayList<>() : list));
                    CourierServerStandIn.sendJson(exchange, new JSONObject().put("code", 0).put("data", data));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                return;
            }
            if (path.startsWith("/bundles/") && path.endsWith(".zip")) {
                byte[] zip = zips.get(path.substring("/bundles/".length(), path.length() - ".zip".length()));
                if (zip != null) {
                    exchange.getResponseHeaders().set("Content-Type", "application/zip");
                    exchange.sendResponseHeaders(200, zip.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(zip);
                    }
                    return;
                }
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}
