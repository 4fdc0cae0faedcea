package com.meituan.metrics;

import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The launch defender's report: the JSON body reaches the server as UTF-8. */
@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    @Test
    public void nonAsciiJsonArrivesAsUtf8() throws Exception {
        byte[][] body = new byte[1][];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            body[0] = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String json = "{\"page_name\":\"首页\",\"reason\":\"café\"}";
            Reporter.report("http://127.0.0.1:" + server.getAddress().getPort() + "/", json);
            assertArrayEquals(json.getBytes(StandardCharsets.UTF_8), body[0]);
        } finally {
            server.stop(0);
        }
    }
}
