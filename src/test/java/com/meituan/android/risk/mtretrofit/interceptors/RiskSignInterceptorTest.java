package com.meituan.android.risk.mtretrofit.interceptors;

import static org.junit.Assert.assertEquals;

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
}
