package com.sankuai.sailor.oversea.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dianping.base.push.pushservice.dp.PushI18nSingleTon;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A tap on an IM push opens IMBridgeActivity, which reports the click (state 201) to the message's callback URL; a
 * message that names no country is reported with the push compass region.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class IMBridgeFlowTest {

    @Test
    public void tapOnAnImPushReportsTheClick() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String raw = new JSONObject().put("pushmsgid", "pm-7").put("callbackUrl",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/report").toString();
            Robolectric.buildActivity(IMBridgeActivity.class, new Intent().putExtra("originalMessage", raw)).setup();
            JSONArray logs = new JSONObject(bodies.poll(10, TimeUnit.SECONDS)).getJSONArray("logarray");
            JSONObject log = logs.getJSONObject(logs.length() - 1);
            assertEquals(201, log.getInt("state"));
            assertEquals("pm-7", log.getJSONObject("params").getString("pushmsgid"));
            String region = PushI18nSingleTon.getInstance().getPushI18nCompassInfo().region;
            assertFalse(region.isEmpty());
            assertEquals(region, log.getJSONObject("params").getString("country"));
        } finally {
            server.stop(0);
        }
    }
}
