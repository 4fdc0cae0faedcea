/*
 * Stand-in for the push server's SDK endpoints (the push server is outside this project), a plain
 * stand-in of the push service: no long link, no messages. A small HTTP server on loopback only;
 * point the compass platform host "Push.commonUrl" at its base() to use it. /sdkapi/register takes
 * {"uuid":"..."} and answers {"pushtoken":"..."}, the push token it keeps for that device, assigned
 * at the device's first registration; /sdklog/report takes {"logarray":[...]} and keeps each log
 * entry; /sdkapi/bind takes {"thirdtype":n,"thirdtoken":"..."} and binds that channel token to the
 * PushToken header's device. Each answers 200 when taken and 400 for any other body, which is kept
 * nowhere.
 */
package com.dianping.base.push.pushservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PushServerStandIn {

    private final HttpServer server;
    private final LinkedBlockingQueue<JSONObject> logs = new LinkedBlockingQueue<>();
    /** Channel tokens by "push token/channel type". */
    private final Map<String, String> bindings = new ConcurrentHashMap<>();
    private final LinkedBlockingQueue<String> bindRequests = new LinkedBlockingQueue<>();
    /** Push tokens by device uuid. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public PushServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdklog/report", this::handle);
        server.createContext("/sdkapi/bind", this::handle);
        server.createContext("/sdkapi/register", this::handle);
        server.start();
    }

    /** The base URL of this server, e.g. http://127.0.0.1:40123. */
    public String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The next log entry received, or null after the timeout. */
    public JSONObject take(long timeoutMillis) throws InterruptedException {
        return logs.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** The key ("push token/channel type") of the next bind taken, or null after the timeout. */
    public String takeBind(long timeoutMillis) throws InterruptedException {
        return bindRequests.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** The channel token bound to a device's push token, or null. */
    public String boundToken(String pushToken, int channelType) {
        return bindings.get(pushToken + "/" + channelType);
    }

    /** The push token assigned to the device of this uuid, or null. */
    public String tokenOf(String uuid) {
        return tokens.get(uuid);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        int status = 405;
        byte[] answer = new byte[0];
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                if (exchange.getRequestURI().getPath().startsWith("/sdkapi/register")) {
                    String uuid = json.getString("uuid");
                    if (uuid.isEmpty()) {
                        throw new IllegalArgumentException("no device");
                    }
                    String token = tokens.computeIfAbsent(uuid, device -> UUID.randomUUID().toString());
                    answer = new JSONObject().put("pushtoken", token).toString().getBytes("UTF-8");
                } else if (exchange.getRequestURI().getPath().startsWith("/sdkapi/bind")) {
                    String token = json.getString("thirdtoken");
                    if (token.isEmpty()) {
                        throw new IllegalArgumentException("no token");
                    }
                    String pushToken = exchange.getRequestHeaders().getFirst("PushToken");
                    String key = (pushToken == null ? "" : pushToken) + "/" + json.getInt("thirdtype");
                    bindings.put(key, token);
                    bindRequests.add(key);
                } else {
                    JSONArray array = json.getJSONArray("logarray");
                    for (int i = 0; i < array.length(); i++) {
                        logs.add(array.getJSONObject(i));
                    }
                }
                status = 200;
            } catch (Exception e) {
                status = 400;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
