package com.sankuai.sailor.infra.launcher.task;

import static org.junit.Assert.assertTrue;

import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.launcher.task.InfraTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The app's start runs HornTask: it fetches the courier config from the Horn server (a loopback one here) with
 * the app's parameters, and the answer becomes what CourierConfig's readers see.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class HornFlowTest {
    private static HttpServer server;
    private static final Queue<String> queries = new ConcurrentLinkedQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "{\"enableException\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("horn.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("horn.url");
        server.stop(0);
    }

    @Test
    public void startFetchesTheCourierConfig() throws Exception {
        InfraTask.InfraConfigProvider config = ProviderRegistry.getInstance().getConfigProvider();
        for (int i = 0; i < 100 && !config.isExceptionEnabled(); i++) {
            Thread.sleep(50);
        }
        assertTrue(config.isExceptionEnabled());
        assertTrue(String.valueOf(queries), queries.stream().anyMatch(q -> q.startsWith("type=sailor_courier_config&")));
    }
}
