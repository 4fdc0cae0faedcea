package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;

import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report.CourierLocationFlowTest;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A Mach page's Location.getLocation answers the fix the app holds: the daemon service collects the device's GPS fix
 * into the app's location source, and the Location module, registered at the start, reads it back for the page; the
 * page's stopUpdatingLocation stops the daemon's GPS listening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LocationModuleFlowTest {

    @Test
    public void aPageGetsTheCollectedLocation() {
        CourierLocationFlowTest.startDaemonWithFix(24.7, 46.6);

        // The page's script calls Location.getLocation as the JS engine does: through the module registered at the
        // start, made for the page.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_d_home"));
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Location");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(SailorMPActivity.class, page).create().get()));
        MachMap location = (MachMap) factory.callMethod(module, "getLocation", new Object[0]);

        assertEquals(24.7, ((Number) location.get("latitude")).doubleValue(), 1e-9);
        assertEquals(46.6, ((Number) location.get("longitude")).doubleValue(), 1e-9);

        // The page stops background location: the daemon, given DaemonService.stop, stops listening to the GPS.
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        factory.callMethod(module, "stopUpdatingLocation", new Object[0]);
        Intent stop = shadowOf(app).getNextStartedService();
        while (stop != null && !"DaemonService.stop".equals(stop.getAction())) {
            stop = shadowOf(app).getNextStartedService(); // other services started at the start
        }
        assertEquals("DaemonService.stop", stop.getAction());
        Robolectric.buildService(DaemonService.class, stop).create().startCommand(0, 2);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void aPageAskingOneFixWithoutPermissionIsAnswered() {
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_d_home"));
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Location");
        MPModule module = factory.create(new MPContext(Robolectric.buildActivity(SailorMPActivity.class, page).create().get()));
        List<Object[]> answers = new ArrayList<>();
        factory.callMethod(module, "getOnceLocation", new Object[] {new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return answers.add(args);
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        }});
        assertEquals(1, answers.size());
    }
}
