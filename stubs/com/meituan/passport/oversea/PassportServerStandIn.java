/*
 * Stand-in for the passport (sign-in) server, which is outside the app: a plain HTTPS server on loopback
 * (LoopbackTls) for the e-mail sign-in's calls under /api/emaillogin/v1/. It knows the accounts given to
 * addAccount: the pre-check (userriskcheck) answers, with a ticket, that such an e-mail has an account (with a
 * password or not, as given), and that any other must sign up; a code request (emailloginapply, emailsignupapply) answers a serial
 * number, and no code is sent anywhere; every sign-in and sign-up (emaillogin, emailpasswordlogin, emailsignup) is
 * refused with 403, so none passes. Under /api/user/v1/ it answers a region switch (switchAuth) and a token refresh
 * (refreshtoken) that carry a non-empty form field token with a fresh token (token-<n>), anything else with 403.
 * The app reaches it when the compass host Passport.url names its host().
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

public final class PassportServerStandIn implements AutoCloseable {
    private final HttpsServer server;
    private final SSLContext sslContext;
    private final AtomicInteger serial = new AtomicInteger();
    private final java.util.Map<String, Boolean> accounts = new java.util.concurrent.ConcurrentHashMap<>();
    /** The calls received, by their last path segment, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public PassportServerStandIn() throws Exception {
        sslContext = LoopbackTls.create();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/api/emaillogin/v1/", this::handle);
        server.createContext("/api/user/v1/", this::handle);
        server.start();
    }

    public void addAccount(String email, boolean hasPassword) {
        accounts.put(email, hasPassword);
    }

    /** The host and port, e.g. 127.0.0.1:40123. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext sslContext() {
        return sslContext;
    }

    /**
     * Makes the JDK's default trust store hold only this server's certificate, so that the HTTP clients made after
     * (the app's) trust it.
     */
    public void trustByDefault() throws Exception {
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        store.load(null, null);
        try (javax.net.ssl.SSLSocket socket = (javax.net.ssl.SSLSocket) sslContext.getSocketFactory().createSocket(
                server.getAddress().getAddress(), server.getAddress().getPort())) {
            store.setCertificateEntry("passport", socket.getSession().getPeerCertificates()[0]);
        }
        java.io.File file = java.io.File.createTempFile("passport-trust", ".p12");
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            store.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        calls.add(call);
        switch (call) {
            case "userriskcheck":
                Boolean hasPassword = accounts.get(field(form, "email"));
                answer(exchange, 200, "{\"isSignUp\":" + (hasPassword == null) + ",\"isNormal\":true,\"hasPassword\":"
                        + Boolean.TRUE.equals(hasPassword)
                        + ",\"userTicket\":\"ticket-" + serial.incrementAndGet() + "\"}");
                break;
            case "emailloginapply":
            case "emailsignupapply":
                answer(exchange, 200, "{\"serialNumber\":\"sn-" + serial.incrementAndGet() + "\"}");
                break;
            case "switchAuth":
            case "refreshtoken":
                String token = field(form, "token");
                if (token != null && !token.isEmpty()) {
                    answer(exchange, 200, "{\"status\":1,\"token\":\"token-" + serial.incrementAndGet()
                            + "\",\"tkContext\":\"\"}");
                    break;
                }
                answer(exchange, 403, "{\"error\":{\"code\":403,\"message\":\"no session\"}}");
                break;
            default:
                answer(exchange, 403, "{\"error\":{\"code\":403,\"message\":\"sign-in refused\"}}");
        }
    }

    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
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
