package com.sankuai.sailor.homepage.mach.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.launcher.SailorApplication;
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
import org.robolectric.shadows.ShadowSettings;

/**
 * The side bar's SideBar module: it shows the courier's cached profile, and the floating icon's switch sees that the
 * app may not draw over other apps and opens the system's overlay setting for the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class SideBarModuleFlowTest {

    @Test
    public void sideBarShowsTheCourierAndAsksForTheOverlayPermission() {
        CourierCipStorage.getInstance().put("courier_info_storage_cache", "{\"id\":83,\"firstName\":\"Rami\"}");
        ShadowSettings.setCanDrawOverlays(false);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("SideBar");
        MPModule module = factory.create(new MPContext(page));

        MachMap courier = (MachMap) factory.callMethod(module, "getCourierInfo", new Object[0]);
        assertEquals("Rami", courier.get("firstName"));
        assertEquals(false, factory.callMethod(module, "canDrawOverlays", new Object[0]));

        factory.callMethod(module, "requestOverlayPermission", new Object[0]);
        Intent setting = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        assertEquals("package:" + page.getPackageName(), setting.getDataString());
    }
}
