package com.meituan.android.risk.mtretrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.sailor.infra.base.network.cat.ReportException;
import com.sankuai.sailor.infra.base.network.retrofit.NetFactoryImpl;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's start registers the risk interceptors (RouterHelper -> MrnUtils.registerInterceptors) and its net
 * factory adds them: a request to a host the risk config lists goes out with the csec parameters and the guard's
 * signature, over okhttp ("okhttp") and over the NV network service ("defaultnvnetwork"); a verification challenge in
 * the answer opens the verification page (the caller gets the app's error for the status).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class RiskSignFlowTest {

    @After
    public void reset() {
        System.clearProperty("mtguard.risk.config");
        System.clearProperty("mtguard.sign.key");
        RawCallFactoryRegistry.setNetFactory(null, new NetFactoryImpl());
    }

    @Test
    public void listedHostsRequestsAreSignedOnBothTransportsAndAChallengeOpensTheVerification() throws Exception {
        RawCall.Factory oknv = null;
        for (int i = 0; i < 50 && !((oknv = RawCallFactoryRegistry.getCallFactory("oknv")) instanceof Ok3NvCallFactory); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(oknv instanceof Ok3NvCallFactory);
        RawCall.Factory okhttp = RawCallFactoryRegistry.getCallFactory("okhttp");
        System.setProperty("mtguard.risk.config", "{\"available\":{\"mt\":true,\"mapi\":true},\"white_host\":[\"127.0.0.1\"]}");
        System.setProperty("mtguard.sign.key", "local-key");

        List<String> seen = new CopyOnWriteArrayList<>();
        String challenge = "{\"yodaCode\":406,\"yodaReady\":\"native\",\"customData\":{\"requestCode\":\"rc-9\"}}";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("mtgsig"));
            boolean challenged = exchange.getRequestURI().getPath().equals("/challenge");
            byte[] body = (challenged ? challenge : "{}").getBytes(StandardCharsets.UTF_8);
            if (challenged) {
                exchange.getResponseHeaders().add("sec-yoda-check", "true");
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            }
            exchange.sendResponseHeaders(challenged ? 418 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            okhttp.get(new Request2.Builder().url(base + "/order?a=1").get().build()).execute();
            RawCall.Factory nv = RawCallFactoryRegistry.getCallFactory("defaultnvnetwork");
            nv.get(new Request2.Builder().url(base + "/nv?a=1").get().build()).execute();
            for (String line : seen) {
                Uri uri = Uri.parse("http://h" + line.substring(0, line.indexOf(' ')));
                assertEquals(line, "1.0.0.55-i18n", uri.getQueryParameter("csecversion"));
                assertEquals(line, "1", uri.getQueryParameter("a"));
                assertTrue(line, line.matches(".*\"a1\":\"[0-9a-f]{64}\".*"));
            }
            assertEquals(2, seen.size());

            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the start opened
            }
            try {
                okhttp.get(new Request2.Builder().url(base + "/challenge").get().build()).execute();
                fail("the app's report interceptor answers a 418 with an error");
            } catch (ReportException expected) {
                // the risk interceptor, nearer the server, has handled the challenge first
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(started);
            assertEquals("rc-9", started.getData().getQueryParameter("requestCode"));
        } finally {
            server.stop(0);
        }
    }
}
