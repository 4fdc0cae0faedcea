/*
 * Stand-in for the i18n server's text package service (the texts the app fetches at its start): a small HTTP server on
 * loopback only. The app reaches it through its host setting: the compass platform host "i18n.i18n.host" set to
 * base(), to which the i18n SDK appends "/api/openapi/v1/package" ("package_test" in the test environment). A POST
 * there answers {"code":0,"data":{"packages":[{"locale","version","resourceUrl"}]}} with the packages it is given for
 * the form field namespaceId; each resourceUrl answers a zip that holds the package as "string.json"
 * ({"version","locale","kv"}); other paths answer HTTP 404. The same paths are served on another stand-in's server
 * when handed to it (serveOn), as the i18n server answers the compass config and the packages on one host; the
 * package URLs then point at that server. putPackages(file) takes packages from a data file such as i18n_texts.json
 * beside this class: {"locale","version","namespaces":{namespace id:{key:text}}}.
 */
package com.rallavik.android.i18n.client;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class TextPackageServerStandIn {

    private final HttpServer server;
    /** Key: namespace id, "/", language tag. */
    private final Map<String, JSONObject> packages = new ConcurrentHashMap<>();

    public TextPackageServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/openapi/v1/package", this::versions);
        server.createContext("/packages/", this::archive);
        server.start();
    }

    /** The host to set for "i18n.i18n.host", e.g. http://127.0.0.1:40123. */
    public String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** A namespace's package for a locale (a language tag such as en-US): its version and texts. */
    public void putPackage(String namespaceId, String locale, int version, JSONObject kv) throws JSONException {
        packages.put(namespaceId + "/" + locale, new JSONObject().put("version", version).put("locale", locale).put("kv", kv));
    }

    /** Every namespace's package of a data file ({"locale","version","namespaces":{namespace id:{key:text}}}). */
    public void putPackages(File texts) throws IOException, JSONException {
        JSONObject file = new JSONObject(new String(Files.readAllBytes(texts.toPath()), StandardCharsets.UTF_8));
        JSONObject namespaces = file.getJSONObject("namespaces");
        for (Iterator<String> ids = namespaces.keys(); ids.hasNext(); ) {
            String id = ids.next();
            putPackage(id, file.getString("locale"), file.getInt("version"), namespaces.getJSONObject(id));
        }
    }

    /** Answers the text package paths on the given server too, with the package URLs on that server. */
    public void serveOn(HttpServer other) {
        other.createContext("/api/openapi/v1/package", this::versions);
        other.createContext("/packages/", this::archive);
    }

    public void stop() {
        server.stop(0);
    }

    private void versions(HttpExchange exchange) throws IOException {
        String namespace = CourierServerStandIn.parseForm(CourierServerStandIn.readBody(exchange.getRequestBody())).get("namespaceId");
        JSONArray list = new JSONArray();
        try {
            for (Map.Entry<String, JSONObject> entry : packages.entrySet()) {
                if (entry.getKey().equals(namespace + "/" + entry.getValue().getString("locale"))) {
                    list.put(new JSONObject().put("locale", entry.getValue().getString("locale"))
                            .put("version", entry.getValue().getInt("version"))
                            .put("resourceUrl", base(exchange) + "/packages/" + entry.getKey() + ".zip"));
                }
            }
            CourierServerStandIn.sendJson(exchange, new JSONObject().put("code", 0).put("data", new JSONObject().put("packages", list)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The base of the server the exchange reached. */
    private static String base(HttpExchange exchange) {
        InetSocketAddress local = exchange.getLocalAddress();
        return (exchange instanceof HttpsExchange ? "https://" : "http://") + local.getAddress().getHostAddress() + ":"
                + local.getPort();
    }

    private void archive(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject textPackage = path.endsWith(".zip")
                ? packages.get(path.substring("/packages/".length(), path.length() - ".zip".length())) : null;
        if (textPackage == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("string.json"));
            zip.write(textPackage.toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
