/*
 * Stand-in for the courier back end's message center (what PollingApi polls): a small HTTP server on loopback only.
 * The app reaches it through its host setting: the compass platform host "Keeta.D.ProductUrl" set to base(), to which
 * the app's Retrofit appends "/courierapi/". It keeps each courier's pending push messages (offer) and hands them out
 * once at msgcenter/push/obtainmsglist (code 0, data: the messages as one JSON array text); it keeps each receipt
 * ack (msgcenter/push/recvmsgack: its form fields courierId, ackMsgType, msgIdList) and answers it code 0; other paths
 * answer 404. Made with the courier back end's stand-in, it answers both paths on that server (the host the app asks).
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MsgCenterStandIn implements HttpHandler {

    private final HttpServer server;
    private final Map<String, JSONArray> pending = new HashMap<>();
    /** The receipt acks received, each its form fields (courierId, ackMsgType, msgIdList). */
    public final List<Map<String, String>> acks = new CopyOnWriteArrayList<>();

    public MsgCenterStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/courierapi/msgcenter/push/", this);
        server.start();
    }

    /** The message center on the courier back end's server: its paths are routes there. */
    public MsgCenterStandIn(CourierServerStandIn courier) {
        server = null;
        for (String path : new String[] {"msgcenter/push/obtainmsglist", "msgcenter/push/recvmsgack"}) {
            courier.route(path, (exchange, form, answer) -> answer(path, form, answer));
        }
    }

    /** The host to set for "Keeta.D.ProductUrl", e.g. http://127.0.0.1:40123. */
    public String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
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
        String path = exchange.getRequestURI().getPath().substring("/courierapi/".length());
        Map<String, String> form = CourierServerStandIn.parseForm(CourierServerStandIn.readBody(exchange.getRequestBody()));
        JSONObject answer = new JSONObject();
        try {
            if (!answer(path, form, answer)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        CourierServerStandIn.sendJson(exchange, answer);
    }

    /** Fills the answer of one of its paths; false for another path. */
    private boolean answer(String path, Map<String, String> form, JSONObject answer) throws JSONException {
        if (path.equals("msgcenter/push/recvmsgack")) {
            acks.add(form);
            answer.put("code", 0).put("msg", "ok");
            return true;
        }
        if (!path.equals("msgcenter/push/obtainmsglist")) {
            return false;
        }
        JSONArray messages;
        synchronized (this) {
            messages = pending.remove(form.get("courierId"));
        }
        answer.put("code", 0).put("msg", "ok").put("data", messages == null ? "[]" : messages.toString());
        return true;
    }
}
