/*
 * Stand-in for the passport (sign-in) server, which is outside the app: a plain HTTPS server on loopback
 * (LoopbackTls) for the e-mail sign-in's calls under /api/emaillogin/v1/. The pre-check (userriskcheck) answers
 * that the e-mail has an account with a password, with a ticket; a login code request (emailloginapply) answers
 * a serial number, and no code is sent anywhere; every sign-in (emaillogin, emailpasswordlogin, emailsignup) is
 * refused with 403, so no sign-in passes. The app reaches it when the compass host Passport.url names its host().
 */
package com.meituan.passport.oversea;

import com.dianping.networklog.LoopbackTls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

public final class PassportServerStandIn implements AutoCloseable {
    private final HttpsServer server;
    private final SSLContext sslContext;
    private final AtomicInteger serial = new AtomicInteger();
    /** The calls received, by their last path segment, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public PassportServerStandIn() throws Exception {
        sslContext = LoopbackTls.create();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/api/emaillogin/v1/", this::handle);
        server.start();
    }

    /** The host and port, e.g. 127.0.0.1:40123. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext sslContext() {
        return sslContext;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        exchange.getRequestBody().readAllBytes();
        calls.add(call);
        switch (call) {
            case "userriskcheck":
                answer(exchange, 200, "{\"isSignUp\":false,\"isNormal\":true,\"hasPassword\":true,\"userTicket\":\"ticket-"
                        + serial.incrementAndGet() + "\"}");
                break;
            case "emailloginapply":
                answer(exchange, 200, "{\"serialNumber\":\"sn-" + serial.incrementAndGet() + "\"}");
                break;
            default:
                answer(exchange, 403, "{\"error\":{\"code\":403,\"message\":\"sign-in refused\"}}");
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
