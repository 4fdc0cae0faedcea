/*
 * Stand-in for the courier back end's message center (what PollingApi polls): a small HTTP server on loopback only.
 * The app reaches it through its host setting: the compass platform host "Keeta.D.ProductUrl" set to base(), to which
 * the app's Retrofit appends "/courierapi/". It keeps each courier's pending push messages (offer) and hands them out
 * once at msgcenter/push/obtainmsglist (code 0, data: the messages as one JSON array text); other paths answer 404.
 */
package com.sankuai.sailor.baseadapter.extension.courier.polling;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.sankuai.sailor.homepage.api.CourierServerStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class MsgCenterStandIn implements HttpHandler {

    private final HttpServer server;
    private final Map<String, JSONArray> pending = new HashMap<>();

    public MsgCenterStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/courierapi/msgcenter/push/", this);
        server.start();
    }

    /** The host to set for "Keeta.D.ProductUrl", e.g. http://127.0.0.1:40123. */
    public String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Queues a push message (the JSON a pass-through push carries) for the courier's next poll. */
    public synchronized void offer(String courierId, JSONObject message) {
        JSONArray messages = pending.get(courierId);
        if (messages == null) {
            messages = new JSONArray();
            pending.put(courierId, messages);
        }
        messages.put(message);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/obtainmsglist")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String courierId = CourierServerStandIn.parseForm(CourierServerStandIn.readBody(exchange.getRequestBody())).get("courierId");
        JSONArray messages;
        synchronized (this) {
            messages = pending.remove(courierId);
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", 0).put("msg", "ok").put("data", messages == null ? "[]" : messages.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CourierServerStandIn.sendJson(exchange, answer);
    }
}
