package com.sankuai.sailor.baseadapter.commons.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.base.network.retrofit.RetrofitManager2;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A Mach page's RoadTestFeedback.sendFeedback files a ticket with the courier back end (the host from the compass
 * setting, here a loopback server) and answers the page with the back end's verdict.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class RoadTestFeedbackFlowTest {

    @Test
    public void feedbackTicketReachesTheBackEndAndThePageHearsBack() throws Exception {
        BlockingQueue<String> tickets = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/courierapi/feedback/ticket", exchange -> {
            tickets.add(exchange.getRequestURI().getQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"code\":0,\"data\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "HK").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl",
                                    "http://127.0.0.1:" + server.getAddress().getPort())))));
            RetrofitManager2.releaseAll();
            RequestManager.clearApiCache();

            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            MPModuleFactory<RoadTestFeedbackModule> factory =
                    new MPModuleFactory<>("RoadTestFeedback", RoadTestFeedbackModule.class);
            MPModule module = factory.create(new MPContext(page));
            MachMap params = new MachMap();
            params.put("desc", "brake <squeaks>");
            params.put("reporter", "rider-7");
            params.put("pic_url", "http://pic.test/1.png");
            params.put("itemId", "41");
            MachMap[] answer = new MachMap[1];
            factory.callMethod(module, "sendFeedback", new Object[]{params, new MPJSCallBack() {
                @Override
                public Object invoke(Object... args) {
                    return answer[0] = (MachMap) args[0];
                }

                @Override
                public Handler getJSHandler() {
                    return null;
                }
            }});
            for (int i = 0; i < 100 && answer[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }

            String ticket = tickets.poll(1, java.util.concurrent.TimeUnit.SECONDS);
            assertNotNull(ticket);
            assertTrue(ticket, ticket.startsWith("reporter=rider-7 "));
            JSONObject body = new JSONObject(ticket.substring(ticket.indexOf(' ') + 1));
            assertEquals(41, body.getInt("itemId"));
            assertTrue(body.getString("desc"), body.getString("desc").contains("brake &lt;squeaks&gt;"));
            assertNotNull(answer[0]);
            assertEquals(true, answer[0].get("data"));
        } finally {
            server.stop(0);
        }
    }
}
