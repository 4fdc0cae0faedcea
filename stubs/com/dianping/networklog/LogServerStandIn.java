/*
 * Stand-in for the Logan log server (the back end that takes uploaded log files). A small HTTPS
 * server on loopback only, with a certificate for 127.0.0.1 (LoopbackTls); point Logan's "Logan.url" custom parameter at its host() and let the client trust it
 * through sslContext(). It takes POSTs to /logger/upload.file (and /logger/upload2.file, the loop-sharding
 * core's), keeps each file with its headers, and answers {"code":200,"success":true} when the body's MD5
 * matches the "md5" header (hex), {"code":400,"success":false} otherwise.
 */
package com.dianping.networklog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public final class LogServerStandIn {

    public static final class Upload {
        public final String pathAndQuery;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final byte[] body;
        /** The code answered: 200 taken, 400 the body does not match its md5. */
        public final int code;

        Upload(String pathAndQuery, Map<String, String> headers, byte[] body, int code) {
            this.pathAndQuery = pathAndQuery;
            this.headers = headers;
            this.body = body;
            this.code = code;
        }
    }

    private final HttpsServer server;
    private final SSLContext sslContext;
    private final LinkedBlockingQueue<Upload> uploads = new LinkedBlockingQueue<>();

    public LogServerStandIn() throws Exception {
        this(LoopbackTls.create());
    }

    /** Speaks HTTPS with the given TLS context. */
    public LogServerStandIn(SSLContext sslContext) throws IOException {
        this.sslContext = sslContext;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/logger/upload.file", this::handle);
        server.createContext("/logger/upload2.file", this::handle);
        server.start();
    }

    /** The host and port of this server, e.g. 127.0.0.1:40123. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext sslContext() {
        return sslContext;
    }

    /** The next upload received, or null after the timeout. */
    public Upload take(long timeoutMillis) throws InterruptedException {
        return uploads.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        Map<String, String> headers = new TreeMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        int code = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            code = md5Matches(body.toByteArray(), headers.get("md5")) ? 200 : 400;
            uploads.add(new Upload(exchange.getRequestURI().toString(), headers, body.toByteArray(), code));
        }
        byte[] reply = ("{\"code\":" + code + ",\"success\":" + (code == 200) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The header is the digest in hex, leading zeros left out or not. */
    private static boolean md5Matches(byte[] bytes, String header) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)).equals(new BigInteger(header, 16));
        } catch (Exception e) {
            return false;
        }
    }
}
