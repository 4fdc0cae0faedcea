package com.meituan.cronet.okhttp;

import static org.junit.Assert.assertEquals;

import com.meituan.cronet.CronetLibraryLoader2;
import com.meituan.cronet.CronetManager;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.config.CronetConfigManager;
import com.sun.net.httpserver.HttpServer;

import org.chromium.meituan.net.ExperimentalCronetEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Requests the fallback interceptor routes through the Cronet engine. */
@RunWith(RobolectricTestRunner.class)
public class CronetFallbackInterceptorTest {
    private HttpServer server;
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            received.set(out.toString("UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        CronetConfigManager.config = new CronetConfig();
        CronetLibraryLoader2.loaded = true;
        CronetManager.getInstance().engine = new ExperimentalCronetEngine(
                new ExperimentalCronetEngine.Builder(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        server.stop(0);
        CronetManager.getInstance().engine = null;
        CronetLibraryLoader2.loaded = false;
        CronetConfigManager.config = null;
    }

    @Test
    public void postBodyReachesServer() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CronetFallbackInterceptor()).build();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/submit")
                .post(RequestBody.create(MediaType.get("text/plain"), "waybill=42"))
                .build();
        client.newCall(request).execute().close();
        assertEquals("waybill=42", received.get());
    }
}
