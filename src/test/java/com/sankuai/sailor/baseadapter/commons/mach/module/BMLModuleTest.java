package com.sankuai.sailor.baseadapter.commons.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sankuai.sailor.infra.bml.AutoRouter;
import com.sankuai.sailor.infra.bml.BmlManager;
import com.sankuai.waimai.daltavo.base.MachArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A Mach page's SLBML calls: its CIP event with addresses puts the network on the CIP tunnel when the auto router
 * starts, and after each full round of the router's pages the next route of the page's rotation list is applied.
 */
@RunWith(RobolectricTestRunner.class)
public class BMLModuleTest {

    @Test
    public void cipEventPicksTheTunnelAndTheRotationSwitchesToTheNextRoute() {
        BMLModule module = new BMLModule(null);
        module.getBMLData();
        module.startReincarnationRouter("1", "{\"shark_access_point\":[{\"ipList\":[\"127.0.0.1\"]}],"
                + "\"http_domain\":[{\"domain\":\"bml.example\"}]}");
        module.sendEvent("CIP", "{\"ipList\":[\"127.0.0.1\"]}", "uuid-1", "home");
        assertEquals(Collections.singletonList("127.0.0.1"), BmlManager.config.cipIps);

        module.startAutoRouter("30", new MachArray().append("sailorc://app.example/home"));
        assertTrue(BmlManager.started.get());
        // The first tick opens the first page (round 0); with a rotation every round, the next route (HTTP) applies.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BmlManager.config.isHttp());
        assertEquals("bml.example", BmlManager.config.httpDomain);
        assertEquals("home", BmlManager.config.pageSource);

        module.stopAutoRouter();
        assertFalse(BmlManager.started.get());
    }

    @Test
    public void cipEventWithoutAddressesAppliesNoTunnelButStartsTheRouter() {
        BMLModule module = new BMLModule(null);
        module.getBMLData();
        module.sendEvent("CIP", "{\"ipList\":[]}", "uuid-1", "home");
        module.startAutoRouter("30", new MachArray().append("sailorc://app.example/home"));
        assertFalse(BmlManager.started.get());
        assertTrue(AutoRouter.running.get());
        module.stopAutoRouter();
    }

    @Test
    public void startingTheRouterAgainRunsOneLoop() {
        BMLModule module = new BMLModule(null);
        module.getBMLData();
        MachArray pages = new MachArray().append("sailorc://app.example/home").append("sailorc://app.example/orders");
        module.startAutoRouter("30", pages);
        module.startAutoRouter("30", pages);
        // One tick opens the first page and moves to the second; a second loop would open that one at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AutoRouter.curIndex.get());
        module.stopAutoRouter();
    }
}
