package com.sankuai.sailor.homepage.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report.CourierLocationFlowTest;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The waybill pages' Waybill module: an arrival, pick-up or delivery is allowed only within the configured distance
 * (300 m by default) of the courier's collected fix; the calls made to each task's customer are kept per task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WaybillModuleFlowTest {

    @Test
    public void arrivalIsAllowedOnlyNearTheTarget() {
        CourierLocationFlowTest.startDaemonWithFix(24.7, 46.6);
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Waybill");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));

        // 0.0009 degrees of latitude is about 100 m, 0.009 about 1 km.
        assertTrue((Boolean) factory.callMethod(module, "checkoutOverRange", new Object[]{target(24.7009, 1)}));
        assertFalse((Boolean) factory.callMethod(module, "checkoutOverRange", new Object[]{target(24.709, 1)}));
        assertFalse((Boolean) factory.callMethod(module, "checkoutOverRange", new Object[]{target(24.709, 3)}));
        int metres = (Integer) factory.callMethod(module, "getDistanceBetween", new Object[]{target(24.7009, 0)});
        assertTrue(String.valueOf(metres), metres >= 95 && metres <= 105);
    }

    @Test
    public void customerCallsAreKeptPerTask() {
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Waybill");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));
        // A history that no longer reads is started afresh.
        CourierCipStorage.getInstance().put("CallCustomerHistory_T3", "not json");

        factory.callMethod(module, "addContactCustomerPhoneRecord", new Object[]{call("T1", 1, "task_card")});
        factory.callMethod(module, "addContactCustomerPhoneRecord", new Object[]{call("T1", 2, "im_page")});
        factory.callMethod(module, "addContactCustomerPhoneRecord", new Object[]{call("T2", 3, "order_detail")});
        factory.callMethod(module, "addContactCustomerPhoneRecord", new Object[]{call("T3", 1, "task_card")});

        MachArray first = records(factory, module, "T1");
        assertEquals(2, first.size());
        assertEquals(2, ((Number) ((MachMap) first.get(1)).get("callChannel")).intValue());
        assertEquals("im_page", ((MachMap) first.get(1)).get("callEntry"));
        assertEquals(1, records(factory, module, "T2").size());
        assertEquals(1, records(factory, module, "T3").size());
        assertEquals(0, records(factory, module, "T4").size());
    }

    private static MachArray records(MPModuleFactory factory, MPModule module, String taskId) {
        MachMap task = new MachMap();
        task.put("deliveryTaskId", taskId);
        return (MachArray) factory.callMethod(module, "getContactCustomerPhoneRecords", new Object[]{task});
    }

    private static MachMap target(double latitude, int operationStatus) {
        MachMap options = new MachMap();
        options.put("targetLat", latitude);
        options.put("targetLng", 46.6);
        options.put("operationStatus", operationStatus);
        return options;
    }

    private static MachMap call(String taskId, int channel, String entry) {
        MachMap data = new MachMap();
        data.put("deliveryTaskId", taskId);
        data.put("callChannel", channel);
        data.put("callEntry", entry);
        return data;
    }
}
