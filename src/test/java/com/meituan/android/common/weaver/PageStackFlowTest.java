package com.meituan.android.common.weaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage;
import com.meituan.metrics.util.AppUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.shell.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Page speed monitoring on the app's pages: the start's WeaverTask sets up the first-frame monitor with the app's
 * config (Horn "sailor_d_fsp_v2", served here on loopback with the page stack on); the pages opened then enter its
 * page stack, and the metrics side gets the first-frame data through ServiceLoader (AppUtils -> MetricsFFPImpl):
 * the page before the last as ref_page and the page's own first-frame tags; IFFPTopPage names the page on top (a
 * DaltaVo page by its bundle).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PageStackFlowTest {
    private static HttpServer server;

    @BeforeClass
    public static void serveConfig() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            boolean fsp = exchange.getRequestURI().getQuery().startsWith("type=sailor_d_fsp_v2");
            byte[] body = "{\"enable\":true,\"feature_switch\":{\"page_stack\":true}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fsp ? 200 : 404, fsp ? body.length : -1);
            if (fsp) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("horn.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("horn.url");
        server.stop(0);
    }

    @Test
    public void pagesEnterThePageStackThatMetricsReads() throws Exception {
        for (int i = 0; i < 100 && !RemoteConfig.sConfig.featurePageStack(); i++) {
            Thread.sleep(50);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(5);
        NewTaskActivity newTask = Robolectric.buildActivity(NewTaskActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Object> ref = AppUtils.getFFPRefInfo(System.currentTimeMillis());
        assertEquals(splash.getClass().getName(), ref.get("ref_page"));
        assertTrue(AppUtils.getFFPTags(newTask).containsKey("__ffpbundle"));
        IFFPTopPage top = ServiceLoader.loadAll(IFFPTopPage.class, "ffp").get(0);
        assertEquals(NewTaskActivity.class.getName() + "/" + newTask.getDaltaVoBundleName(), top.pagePath());
    }
}
