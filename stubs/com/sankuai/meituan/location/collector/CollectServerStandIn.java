/*
 * Stand-in for the location back end's collect report endpoint: a small HTTP server on loopback only. The app
 * reaches it through the region's locate host (compass "Locate.Url") set to url(). It keeps the body of each POST to
 * /locate/v2/sdk/locationreport (the collector's encoded records) and answers 200; other requests answer 404.
 */
package com.sankuai.meituan.location.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class CollectServerStandIn {
    private static final String PATH = "/locate/v2/sdk/locationreport";

    private final HttpServer server;
    private final BlockingQueue<byte[]> reports = new LinkedBlockingQueue<>();

    public CollectServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The host to set for "Locate.Url", e.g. http://127.0.0.1:40123. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The next report body received, waiting up to the given time; null if none came. */
    public byte[] nextReport(long timeoutMillis) throws InterruptedException {
        return reports.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                body.write(chunk, 0, n);
            }
        }
        boolean report = "POST".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath());
        if (report) {
            reports.add(body.toByteArray());
        }
        exchange.sendResponseHeaders(report ? 200 : 404, -1);
        exchange.close();
    }
}
