package com.meituan.metrics.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.metrics.traffic.listener.TrafficListenerProxy;
import com.meituan.metrics.util.BasicTrafficUnit;
import com.meituan.banma.matrix.feature.util.ReportRequest;
import com.sun.net.httpserver.HttpServer;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Traffic accounting from the app's start: a request the app makes (a feature report, over a URL connection opened
 * through the traffic wrapper) is counted by the traffic traces; when the system's count of a cold start's traffic
 * passes the total threshold (1 GB by default), the next cold start reports that total with the traces: the request's
 * url in the per-url trace, its bytes in the intercepted summary and in its client's (httpURLConnection).
 * (Robolectric has no per-app system counts, so the test hands in the polls.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class TrafficTraceFlowTest {

    private static final long MB = 1024 * 1024;

    @Test
    public void coldStartOverTheTotalThresholdIsReportedWithTheCountedRequests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start set the traffic accounting up on its thread.
        shadowOf(MetricsTrafficManager.TrafficHandler.getLooper()).idle();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feature/report", exchange -> {
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // A feature report (matrix's JSON post) opens its connection through the traffic wrapper.
            assertEquals("{\"code\":0}", ReportRequest.request("http://127.0.0.1:" + server.getAddress().getPort()
                    + "/feature/report?x=1", Collections.singletonMap("speed", "7")));
        } finally {
            server.stop(0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TrafficTraceManager.getInstance().onSysTrafficChanged(unit(2 * MB, 1 * MB), false);
        TrafficTraceManager.getInstance().onSysTrafficChanged(unit(1202 * MB, 301 * MB), false);

        final List<Object[]> reports = new ArrayList<>();
        TrafficListenerProxy.getInstance().getTraceReportListeners()
                .add((date, tag, total, trace) -> reports.add(new Object[]{tag, total, trace}));
        // The next cold start checks the last one.
        TrafficTraceManager.getInstance().init(app);

        assertEquals(1, reports.size());
        assertEquals("Total", reports.get(0)[0]);
        assertEquals(1500 * MB, (long) (Long) reports.get(0)[1]);
        JSONObject trace = (JSONObject) reports.get(0)[2];
        JSONArray urls = trace.getJSONArray("URIDetail");
        // Sent {"speed":"7"} (13 bytes), received {"code":0} (10 bytes), counted under its url without the query.
        JSONObject report = null;
        for (int i = 0; i < urls.length(); i++) {
            if ("http://127.0.0.1/feature/report".equals(urls.getJSONObject(i).getString("uri"))) {
                report = urls.getJSONObject(i);
            }
        }
        assertTrue(trace.toString(), report != null);
        assertEquals(23, report.getLong("total"));
        assertEquals(13, report.getLong("upTotal"));
        assertTrue(trace.getJSONArray("interceptedSummary").getJSONObject(0).getLong("total") >= 23);
        assertEquals(23, trace.getJSONArray("httpURLConnection").getJSONObject(0).getLong("total"));
    }

    private static BasicTrafficUnit unit(long rx, long tx) {
        BasicTrafficUnit unit = new BasicTrafficUnit();
        unit.rxBytes = rx;
        unit.txBytes = tx;
        unit.total = rx + tx;
        return unit;
    }
}
