/*
 * Stand-in for the courier image store (the app's upload server behind HuaweiImageUploader): a small HTTP server on
 * loopback only. The app reaches it through its host setting: the compass platform host "Venus.OBS.host"
 * (ServerUrls.venusObsHost) set to base(). It takes the multipart upload at /imageupload/v1.0/courier/upload (the
 * "fileData" part), keeps each stored file's bytes under a key of its own, and answers with the stored image's key,
 * size, pixel size (0 when the bytes are no image) and URL under base(), where a GET answers the bytes kept under
 * that key; other paths (and keys it does not hold) answer HTTP 404.
 */
package com.sankuai.sailor.infra.base.uploadImage;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ImageUploadServerStandIn implements HttpHandler {

    private static final String UPLOAD_PATH = "/imageupload/v1.0/courier/upload";

    private final HttpServer server;
    /** The stored files by key. */
    public final Map<String, byte[]> stored = new ConcurrentHashMap<>();

    public ImageUploadServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The host to set for "Venus.OBS.host", e.g. http://127.0.0.1:40123. */
    public String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] kept = path.startsWith("/images/") ? stored.get(path.substring("/images/".length())) : null;
        if ("GET".equals(exchange.getRequestMethod()) && kept != null) {
            exchange.sendResponseHeaders(200, kept.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(kept);
            }
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !UPLOAD_PATH.equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] file = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), readBody(exchange.getRequestBody()));
        JSONObject answer = new JSONObject();
        try {
            if (file == null) {
                answer.put("code", 400).put("message", "no fileData part");
            } else {
                String key = UUID.randomUUID().toString();
                stored.put(key, file);
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
                answer.put("code", 0).put("message", "ok").put("data", new JSONObject()
                        .put("key", key)
                        .put("size", file.length)
                        .put("width", image == null ? 0 : image.getWidth())
                        .put("height", image == null ? 0 : image.getHeight())
                        .put("url", base() + "/images/" + key)
                        .put("storageTypeName", "obs"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CourierServerStandIn.sendJson(exchange, answer);
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        return body.toByteArray();
    }

    /** The content of the multipart part named "fileData", or null. */
    private static byte[] filePart(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(delimiter, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(mark);
        while (start >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + mark, start + mark.length());
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(start, headersEnd).contains("name=\"fileData\"")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next + 2;
        }
        return null;
    }
}
