package com.meituan.metrics.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.listener.MetricsNetworkInterceptor;
import com.meituan.metrics.traffic.listener.OnTrafficInterceptedListener;
import com.meituan.metrics.traffic.listener.TrafficListenerProxy;
import com.meituan.metrics.traffic.reflection.OkHttp3Wrapper;
import com.sun.net.httpserver.HttpServer;
import com.sankuai.battery.utils.TrafficRecordStartFilter;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MetricsTrafficManagerTest {

    @Test
    public void requestsReachRecordsAndOldListenersUntilRemoved() {
        final List<TrafficRecord> records = new ArrayList<>();
        Metrics.getInstance().registerTrafficListener(new MetricsNetworkInterceptor() {
            @Override
            public void onNetworkTraffic(TrafficRecord record) {
                records.add(record);
            }
        });
        final List<String> heard = new ArrayList<>();
        OnTrafficInterceptedListener old = (url, rx, tx, req, rsp) -> heard.add(url);
        MetricsTrafficManager.getInstance().addTrafficInterceptedListener(old);

        TrafficListenerProxy.getInstance().onTrafficIntercepted("https://a.test/x", 30, 12, null, null);
        assertEquals(1, records.size());
        assertEquals(42, records.get(0).total);
        assertEquals(1, heard.size());
        assertFalse(new TrafficRecordStartFilter(records.get(0).getStartTime()).test(records.get(0)));
        assertTrue(new TrafficRecordStartFilter(records.get(0).getStartTime() + 1).test(records.get(0)));

        MetricsTrafficManager.getInstance().getOnTrafficInterceptedListeners().remove(old);
        TrafficListenerProxy.getInstance().onTrafficIntercepted("https://a.test/y", 1, 1, null, null);
        assertEquals(1, heard.size());
        assertEquals(2, records.size());
    }

    @Test
    public void okHttpCallsThroughTheWrapperAreHeard() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/t", exchange -> {
            byte[] body = "hello".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final List<Long> rx = new ArrayList<>();
        OnTrafficInterceptedListener listener = (url, rxBytes, txBytes, req, rsp) -> rx.add(rxBytes);
        MetricsTrafficManager.getInstance().addTrafficInterceptedListener(listener);
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttp3Wrapper.addInterceptorToBuilder(builder);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/t";
            try (Response response = builder.build().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals("hello", response.body().string());
            }
            assertEquals(1, rx.size());
            assertEquals(5L, (long) rx.get(0));
        } finally {
            MetricsTrafficManager.getInstance().getOnTrafficInterceptedListeners().remove(listener);
            server.stop(0);
        }
    }
}
