package com.sankuai.sailor.infra.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.infra.base.network.retrofit.NetFactoryImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's start runs RetrofitTask: the "oknv" transport is then the app's net factory's, switched to nvnetwork,
 * and a request on it reaches a server on loopback and brings its answer back, the JSON body's code moved out of
 * HTTP's range by the chain's ResponseCodeInterceptor (401 gives 10401).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class RetrofitFlowTest {

    /** The start's net factory is static in RawCallFactoryRegistry: one with no application is unavailable, so the
     *  registry goes back to plain okhttp for a later test in this JVM. */
    @After
    public void resetNetFactory() {
        RawCallFactoryRegistry.setNetFactory(null, new NetFactoryImpl());
    }

    @Test
    public void oknvTransportCarriesRequestsToTheServer() throws Exception {
        RawCall.Factory oknv = null;
        for (int i = 0; i < 50 && !((oknv = RawCallFactoryRegistry.getCallFactory("oknv")) instanceof Ok3NvCallFactory); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(oknv instanceof Ok3NvCallFactory);

        AtomicReference<String> path = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().toString());
            byte[] body = "{\"code\":401}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping?lang=en";
            RawResponse response = oknv.get(new Request2.Builder().url(url).get().build()).execute();
            assertEquals(10401, response.code());
            assertEquals("{\"code\":401}", response.body().string());
            assertEquals("/ping?lang=en", path.get());
        } finally {
            server.stop(0);
        }
    }
}
