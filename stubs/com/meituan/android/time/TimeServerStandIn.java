/*
 * Stand-in for the time service: a small HTTP server on loopback only. The app reaches it through its setting, the
 * "sntp.url" system property set to url(), which SntpSync asks with GET /api/time (JSON over HTTP, not SNTP over
 * UDP). It answers {"currentTime": <epoch milliseconds>} from its own clock, the host's unless set (setClock).
 * Another path gets HTTP 404.
 */
package com.meituan.android.time;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;

public final class TimeServerStandIn {

    private final HttpServer server;
    private volatile Clock clock = Clock.systemUTC();

    public TimeServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL to set for "sntp.url", e.g. http://127.0.0.1:40123/api/time */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/api/time";
    }

    /** The server's clock from now on, e.g. one ahead of the device's. */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"/api/time".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = ("{\"currentTime\":" + clock.millis() + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
