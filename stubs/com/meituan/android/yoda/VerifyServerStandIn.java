/*
 * Stand-in for the risk verification server (outside the app): a small HTTP server on loopback only. The app
 * reaches it when the system property "yoda.base.url" (PluginManager2.getBaseUrl) is set to base(). It keeps the
 * verification requests it is given, each with its verification type and the types its web page runs, and answers
 * a request's page data (GET /v2/app/page_data?requestCode=...) with them, or with the error CODE_REQUEST_UNKNOWN
 * for a request code it does not keep; it serves the general verification page (GET /v2/app/general_page?...) of a
 * request it keeps. A face verification (POST /v2/app/face/verify?requestCode=..., form field face_scan: the face
 * SDK's capture, Base64) of a request it keeps passes with a fresh response code when the capture decodes to a
 * frame, else fails with CODE_NO_FACE. Other paths answer HTTP 404.
 */
package com.meituan.android.yoda;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VerifyServerStandIn implements HttpHandler {
    /** The error code of a request code that the server does not keep. */
    public static final int CODE_REQUEST_UNKNOWN = 121060;
    /** The error code of a face verification whose upload holds no capture (chosen). */
    public static final int CODE_NO_FACE = 121061;

    private final HttpServer server;
    private final Map<String, JSONObject> requests = new ConcurrentHashMap<>();
    private final Map<String, String> responseCodes = new ConcurrentHashMap<>();

    public VerifyServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2/app/", this);
        server.start();
    }

    /** The value to set for "yoda.base.url", e.g. http://127.0.0.1:40123/. */
    public String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Keeps a verification request: its type and the types its web page runs. */
    public void addRequest(String requestCode, int type, int... webTypes) {
        try {
            JSONArray web = new JSONArray();
            for (int webType : webTypes) {
                web.put(webType);
            }
            requests.put(requestCode, new JSONObject().put("category", "SINGLE").put("type", type).put("webTypes", web));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The response code that the request's passed face verification got, or null. */
    public String responseCode(String requestCode) {
        return responseCodes.get(requestCode);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String requestCode = query(exchange.getRequestURI().getRawQuery(), "requestCode");
        JSONObject request = requestCode == null ? null : requests.get(requestCode);
        try {
            if (path.equals("/v2/app/page_data")) {
                JSONObject answer = request != null ? new JSONObject().put("status", 1).put("data", request)
                        : new JSONObject().put("status", 0).put("error", new JSONObject()
                        .put("code", CODE_REQUEST_UNKNOWN).put("message", "unknown request " + requestCode));
                send(exchange, 200, "application/json", answer.toString());
            } else if (path.equals("/v2/app/face/verify") && request != null) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String scan = query(body, "face_scan");
                byte[] frame = null;
                try {
                    frame = scan == null ? null : Base64.getDecoder().decode(scan);
                } catch (IllegalArgumentException e) {
                    // not Base64: no capture
                }
                JSONObject answer;
                if (frame == null || frame.length == 0) {
                    answer = new JSONObject().put("status", 0).put("error", new JSONObject()
                            .put("code", CODE_NO_FACE).put("message", "no face capture for " + requestCode));
                } else {
                    String code = UUID.randomUUID().toString();
                    responseCodes.put(requestCode, code);
                    answer = new JSONObject().put("status", 1).put("data", new JSONObject().put("response_code", code));
                }
                send(exchange, 200, "application/json", answer.toString());
            } else if (path.equals("/v2/app/general_page") && request != null) {
                send(exchange, 200, "text/html", "<html><body><p>Verification " + requestCode + ", type "
                        + request.getInt("type") + "</p></body></html>");
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.getMessage());
        }
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
