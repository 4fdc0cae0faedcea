/*
 * Stand-in for the remote config (Horn) server: a small HTTP server on loopback only. The app reaches it through its
 * setting, the "horn.url" system property set to base(), which Horn.fetch asks with GET ?type=<type> and the compass
 * params. It answers 200 with the config text held for the type, and HTTP 404 for a type it holds none of (Horn.fetch
 * then has none). It holds the configs of a data file such as horn_configs.json beside this class ({"configs":
 * {"<type>": <config object or text>}}) and those a caller puts.
 */
package com.meituan.android.common.horn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HornServerStandIn {

    private final HttpServer server;
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    /** Holds the configs of the data file. */
    public HornServerStandIn(File configs) throws IOException, JSONException {
        JSONObject entries = new JSONObject(new String(Files.readAllBytes(configs.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("configs");
        for (Iterator<String> types = entries.keys(); types.hasNext(); ) {
            String type = types.next();
            put(type, entries.get(type).toString());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL to set for "horn.url", e.g. http://127.0.0.1:40123/ */
    public String base() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** The config text to answer for the type. */
    public void put(String type, String config) {
        configs.put(type, config);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String config = null;
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("type=")) {
                config = configs.get(URLDecoder.decode(pair.substring(5), "UTF-8"));
            }
        }
        if (config == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = config.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
