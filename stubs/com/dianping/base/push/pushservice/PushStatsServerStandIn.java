/*
 * Stand-in for the push server's statistics endpoint (the push server is outside this project). A
 * small HTTP server on loopback only; point the compass platform host "Push.commonUrl" at its
 * base() to use it. It takes POSTs to /sdklog/report whose body is {"logarray":[...]}, keeps each
 * log entry and answers 200; any other body is answered 400 and kept nowhere.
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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PushStatsServerStandIn {

    private final HttpServer server;
    private final LinkedBlockingQueue<JSONObject> logs = new LinkedBlockingQueue<>();

    public PushStatsServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdklog/report", this::handle);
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

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        int status = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                JSONArray array = new JSONObject(body.toString("UTF-8")).getJSONArray("logarray");
                for (int i = 0; i < array.length(); i++) {
                    logs.add(array.getJSONObject(i));
                }
                status = 200;
            } catch (Exception e) {
                status = 400;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
