package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Background location: the daemon service, started to collect, listens to the device's GPS; each fix goes out as the
 * app's location broadcast, and the manifest's LocationReceiver hands it to the app's location source and publishes it
 * to the web pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CourierLocationFlowTest {

    @Test
    public void collectedFixReachesTheLocationSourceAndThePages() throws Exception {
        List<JSONObject> published = new ArrayList<>();
        PublishCenter.getInstance().registerCallback((action, data) -> {
            if ("sailor_courier_location_update_success".equals(action)) {
                published.add(data);
            }
        });
        startDaemonWithFix(24.7, 46.6);

        LocationInfo last = CourierLocationService.getInstance().getLastLocation();
        assertNotNull(last);
        assertEquals(24.7, last.getLatitude(), 1e-9);
        assertTrue(published.size() > 0);
        assertEquals(46.6, published.get(0).getDouble("lng"), 1e-9);
    }

    /** Starts the daemon with location permission granted, and the device's GPS reports this fix. */
    public static void startDaemonWithFix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent start = new Intent(app, DaemonService.class).setAction("DaemonService.start");
        Robolectric.buildService(DaemonService.class, start).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
