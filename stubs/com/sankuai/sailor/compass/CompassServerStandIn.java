/*
 * Stand-in for the i18n server's compass config service (the region config the app fetches): a small HTTP server on
 * loopback only, HTTPS when made with a TLS context (as the i18n server is). The app reaches it through its host setting: the compass platform host "i18n.i18n.host" set to
 * base(), to which CompassManager appends "/api/openapi/v1/getCompassConfigs". A POST there answers the compass
 * config it is given (the JSON CompassDataBean reads: version, regions, commonConfig, privateConfig ...) and keeps the
 * request's JSON body. Handed a TextPackageServerStandIn (serveTextPackages), it answers the text packages' paths
 * too, as the i18n server serves the config and the packages on one host, and handed a TextSdkServerStandIn
 * (serveTextSdk) the text SDK's other calls. Given the entries of a data file such as user_protocols.json beside this
 * class (putProtocols: {"protocols":[{"region","language","title","protocol"}]}), a POST to
 * "/api/openapi/v1/getUserProtocol" answers the user protocols (title and link, as UserProtocol reads them) of the
 * query's region, else those of region "*", whose language is the query locale's; other paths answer HTTP 404.
 */
package com.sankuai.sailor.compass;

import com.rallavik.android.i18n.client.TextPackageServerStandIn;
import com.rallavik.android.i18n.client.TextSdkServerStandIn;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public final class CompassServerStandIn {

    private final HttpServer server;
    private volatile JSONObject config = new JSONObject();
    private final LinkedBlockingQueue<JSONObject> requests = new LinkedBlockingQueue<>();
    private volatile JSONArray protocols = new JSONArray();

    public CompassServerStandIn() throws IOException {
        this(null);
    }

    /** Speaks HTTPS with the given TLS context, or plain HTTP when it is null. */
    public CompassServerStandIn(SSLContext tls) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        if (tls == null) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            server = https;
        }
        server.createContext("/api/openapi/v1/getCompassConfigs", this::handle);
        server.createContext("/api/openapi/v1/getUserProtocol", this::protocols);
        server.start();
    }

    /** The host to set for "i18n.i18n.host", e.g. http://127.0.0.1:40123 (https:// when it speaks HTTPS). */
    public String base() {
        return (server instanceof HttpsServer ? "https://" : "http://") + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The compass config to answer. */
    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /** Answers the text packages of the given stand-in on this host too. */
    public void serveTextPackages(TextPackageServerStandIn texts) {
        texts.serveOn(server);
    }

    /** Answers the text SDK's other calls of the given stand-in on this host too. */
    public void serveTextSdk(TextSdkServerStandIn sdk) {
        sdk.serveOn(server);
    }

    /** The user protocol entries of a data file. */
    public void putProtocols(File entries) throws IOException, JSONException {
        protocols = new JSONObject(new String(Files.readAllBytes(entries.toPath()), StandardCharsets.UTF_8)).getJSONArray("protocols");
    }

    /** The next request's JSON body (token, appVersion), or null after the wait. */
    public JSONObject nextRequest(long waitMillis) throws InterruptedException {
        return requests.poll(waitMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void protocols(HttpExchange exchange) throws IOException {
        Map<String, String> query = CourierServerStandIn.parseForm(String.valueOf(exchange.getRequestURI().getRawQuery()));
        String language = String.valueOf(query.get("locale")).split("[-_]")[0];
        JSONArray answer = new JSONArray();
        for (String region : new String[] {String.valueOf(query.get("region")), "*"}) {
            if (answer.length() > 0) {
                break;
            }
            for (int i = 0; i < protocols.length(); i++) {
                JSONObject entry = protocols.optJSONObject(i);
                if (entry.optString("region").equals(region) && entry.optString("language").equals(language)) {
                    answer.put(new JSONObject(Map.of("title", entry.optString("title"), "protocol", entry.optString("protocol"))));
                }
            }
        }
        CourierServerStandIn.sendJson(exchange, answer);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        try {
            requests.add(new JSONObject(CourierServerStandIn.readBody(exchange.getRequestBody())));
        } catch (JSONException e) {
            requests.add(new JSONObject());
        }
        CourierServerStandIn.sendJson(exchange, config);
    }
}
