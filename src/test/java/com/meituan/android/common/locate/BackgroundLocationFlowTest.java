package com.meituan.android.common.locate;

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

import com.bumptech.glide.AppHelpers;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A courier going online starts the daemon's background locating: its locate-SDK provider runs the master locator
 * over the system providers, and a network fix reaches the courier location service marked as the SDK's, with the
 * locator's "from", and goes out as the app's location broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class BackgroundLocationFlowTest {

    @Test
    public void onlineCourierLocatesInTheBackgroundThroughTheLocateSdk() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHelpers.startDaemon(app);
        // The start-up threads start other services too (Matrix's IPCService, with no action), in an order that
        // depends on timing: the daemon's start is looked up among them.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !"DaemonService.start".equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertNotNull(start);
        Robolectric.buildService(DaemonService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(24.71);
        fix.setLongitude(46.67);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        LocationInfo got = CourierLocationService.getInstance().getLastLocation();
        assertNotNull(got);
        assertEquals(24.71, got.getLatitude(), 1e-9);
        assertEquals("meituan", got.locationFrom);
        assertEquals(LocationManager.NETWORK_PROVIDER, got.providerMethod);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.sailor.courier.location.data.changed".equals(i.getAction())));
    }
}
