package com.sankuai.sailor.baseadapter.commons.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;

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
 * A Mach page's Phone module: dial opens the dialer with the number; the network checks go through the phone
 * mediator the start registers (offline in airplane mode reads as a network cheat); a number is checked by its
 * calling code before its region; the installed map apps are listed and the chosen one navigates to the place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PhoneModuleFlowTest {

    @Test
    public void dialOpensTheDialerWithTheNumber() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Phone");
        factory.callMethod(factory.create(new MPContext(page)), "dial", new Object[]{"+966512345678"});

        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+966512345678", dial.getDataString());
    }

    @Test
    public void theChosenMapAppNavigatesToThePlace() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo waze = new PackageInfo();
        waze.packageName = "com.waze";
        waze.applicationInfo = new ApplicationInfo();
        waze.applicationInfo.packageName = "com.waze";
        shadowOf(page.getPackageManager()).installPackage(waze);
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Phone");
        MPModule module = factory.create(new MPContext(page));

        MachArray maps = (MachArray) factory.callMethod(module, "getInstalledMapList", new Object[0]);
        assertEquals(1, maps.size());
        assertEquals(4, ((MachMap) maps.get(0)).get("type"));
        factory.callMethod(module, "openMapByType", new Object[]{24.7, 46.6, "Shop 9", 1, 4});

        Intent navigation = shadowOf(page).getNextStartedActivity();
        assertEquals("com.waze", navigation.getPackage());
        assertEquals("https://www.waze.com/ul?ll=24.7,46.6&navigate=yes&zoom=17", navigation.getDataString());
    }

    @Test
    public void offlineInAirplaneModeIsANetworkCheat() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Phone");
        MPModule module = factory.create(new MPContext(page));
        assertEquals(false, factory.callMethod(module, "isNetworkCheat", new Object[0]));
        assertEquals(true, factory.callMethod(module, "isNetworkConnected", new Object[0]));

        Settings.Global.putInt(page.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(true, factory.callMethod(module, "isNetworkCheat", new Object[0]));
        assertEquals(false, factory.callMethod(module, "isNetworkConnected", new Object[0]));
    }

    @Test
    public void aNumberIsCheckedByItsCallingCodeBeforeItsRegion() {
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Phone");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(Activity.class).setup().get()));

        assertTrue((Boolean) factory.callMethod(module, "isValidPhone", new Object[]{phone("512345678", null, "SA")}));
        assertTrue((Boolean) factory.callMethod(module, "isValidPhone", new Object[]{phone("512345678", "966", null)}));
        assertFalse((Boolean) factory.callMethod(module, "isValidPhone", new Object[]{phone("512345678", "44", "SA")}));
        assertFalse((Boolean) factory.callMethod(module, "isValidPhone", new Object[]{phone("5123", null, "SA")}));
        assertFalse((Boolean) factory.callMethod(module, "isValidPhone", new Object[]{phone("512345678", null, null)}));
    }

    private static MachMap phone(String number, String countryCode, String region) {
        MachMap info = new MachMap();
        info.put("phone", number);
        if (countryCode != null) {
            info.put("countryCode", countryCode);
        }
        if (region != null) {
            info.put("region", region);
        }
        return info;
    }
}
