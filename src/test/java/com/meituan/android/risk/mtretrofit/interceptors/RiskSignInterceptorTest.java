package com.meituan.android.risk.mtretrofit.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class RiskSignInterceptorTest {

    @Test
    public void aYodaChallengeOpensTheVerificationAndKeepsTheBody() throws Exception {
        String challenge = "{\"yodaCode\":406,\"yodaReady\":\"native\",\"customData\":{\"requestCode\":\"rc-7\"}}";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = challenge.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("sec-yoda-check", "true");
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(418, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RiskSignInterceptor(app)).build();
            Response response = client.newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/order").build()).execute();
            assertEquals(challenge, response.body().string());
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals("rc-7", started.getData().getQueryParameter("requestCode"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void onlyWhiteListedHostsAreSignedWithTheLocalKey() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestHeaders().getFirst("mtgsig"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("mtguard.risk.config", "{\"available\":{\"mt\":true,\"mapi\":true},\"white_host\":[\"127.0.0.1\"]}");
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RiskSignInterceptor(RuntimeEnvironment.getApplication())).build();
            String base = "http://%s:" + server.getAddress().getPort() + "/order";
            System.setProperty("mtguard.sign.key", "local-key");
            client.newCall(new Request.Builder().url(String.format(base, "127.0.0.1")).build()).execute().close();
            client.newCall(new Request.Builder().url(String.format(base, "localhost")).build()).execute().close();
            assertTrue(seen.get(0).matches(".*\"a1\":\"[0-9a-f]{64}\".*"));
            assertNull(seen.get(1));
        } finally {
            System.clearProperty("mtguard.risk.config");
            System.clearProperty("mtguard.sign.key");
            server.stop(0);
        }
    }
}
