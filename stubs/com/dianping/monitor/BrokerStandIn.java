/*
 * Stand-in for the monitor broker (the back end that takes command and metric batches). A small
 * HTTP server on loopback only. Made with https true or a TLS context it speaks HTTPS (LoopbackTls),
 * as the uploads do: name its host() as the compass's Raptor.url (or in MonitorSwitch.getBrokerHosts())
 * and let the client trust sslContext(). It keeps every POSTed batch (path with query, body) and
 * answers 200.
 */
package com.dianping.monitor;

import com.dianping.networklog.LoopbackTls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public final class BrokerStandIn implements HttpHandler {

    public static final class Batch {
        public final String pathAndQuery;
        public final String body;

        Batch(String pathAndQuery, String body) {
            this.pathAndQuery = pathAndQuery;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final SSLContext sslContext;
    private final LinkedBlockingQueue<Batch> batches = new LinkedBlockingQueue<>();

    public BrokerStandIn() throws Exception {
        this(false);
    }

    public BrokerStandIn(boolean https) throws Exception {
        this(https ? LoopbackTls.create() : null);
    }

    /** Speaks HTTPS with the given TLS context, or plain HTTP when it is null. */
    public BrokerStandIn(SSLContext tls) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        sslContext = tls;
        if (tls != null) {
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            server = httpsServer;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/broker-service/", this);
        server.start();
    }

    /** The host and port of this broker, e.g. 127.0.0.1:40123. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The TLS context of an HTTPS broker (it trusts the broker's certificate), else null. */
    public SSLContext sslContext() {
        return sslContext;
    }

    /** The base URL of this broker, e.g. http://127.0.0.1:40123. */
    public String base() {
        return (sslContext == null ? "http://" : "https://") + host();
    }

    /** The next batch received, or null after the timeout. */
    public Batch take(long timeoutMillis) throws InterruptedException {
        return batches.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        int status = "POST".equals(exchange.getRequestMethod()) ? 200 : 405;
        if (status == 200) {
            batches.add(new Batch(exchange.getRequestURI().toString(), body.toString("UTF-8")));
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
