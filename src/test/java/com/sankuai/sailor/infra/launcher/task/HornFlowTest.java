package com.sankuai.sailor.infra.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.infra.base.network.retrofit.failover.FailoverManager;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.launcher.task.InfraTask;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;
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
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The app's start runs HornTask: it fetches the courier config from the Horn server (a loopback one here) with
 * the app's parameters, and the answer becomes what CourierConfig's readers see and sets the network's domain
 * failover switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class HornFlowTest {
    private static HttpServer server;
    private static final Queue<String> queries = new ConcurrentLinkedQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"enableException\":true,\"waybillTabs\":[\"new\",\"doing\"],\"multilDomainSwitch\":true,"
                    + "\"multilDomainHttpErrorCount\":5}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("horn.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("horn.url");
        server.stop(0);
    }

    @Test
    public void startFetchesTheCourierConfig() throws Exception {
        InfraTask.InfraConfigProvider config = ProviderRegistry.getInstance().getConfigProvider();
        for (int i = 0; i < 100 && !config.isExceptionEnabled(); i++) {
            Thread.sleep(50);
        }
        assertTrue(config.isExceptionEnabled());
        assertTrue(String.valueOf(queries), queries.stream().anyMatch(q -> q.startsWith("type=sailor_courier_config&")));
        // The same config switches the network's domain failover on, with its error count.
        for (int i = 0; i < 100 && !FailoverManager.getInstance().enabled; i++) {
            Thread.sleep(50);
        }
        assertTrue(FailoverManager.getInstance().enabled);
        assertEquals(5, FailoverManager.getInstance().errorThreshold);
    }

    /**
     * A Mach page reads the fetched config through the SLCHorn module registered at the start; the module asks the
     * Horn mediator that the start registers, which reads CourierConfig.
     */
    @Test
    public void aPageReadsTheFetchedConfig() throws Exception {
        for (int i = 0; i < 100 && !CourierConfig.getInstance().getBoolean("enableException", false); i++) {
            Thread.sleep(50);
        }
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("SLCHorn");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));

        assertEquals(true, factory.callMethod(module, "getAppConfigForKey", new Object[]{"enableException"}));
        assertEquals(false, factory.callMethod(module, "getAppConfigForKey", new Object[]{"noSuchKey"}));
        MachArray tabs = (MachArray) factory.callMethod(module, "valueForKeyPath", new Object[]{"waybillTabs"});
        assertEquals(2, tabs.size());
        assertEquals("doing", tabs.get(1));
        assertNull(factory.callMethod(module, "valueForKeyPath", new Object[]{""}));
    }
}
