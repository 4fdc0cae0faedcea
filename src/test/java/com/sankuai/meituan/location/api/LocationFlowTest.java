package com.sankuai.meituan.location.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * In the started app a business asks the location SDK for updates under its privacy token: on the host the old
 * manager serves it (the SDK's process-wide locator, hence a JVM of its own), and the device's fix reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LocationFlowTest {
    @Test
    public void requestedUpdatesDeliverTheDeviceFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MTLocationManager manager = MTLocationManager.instance();
        manager.init(app);
        List<MTLocation> got = new ArrayList<>();
        manager.requestMTLocationUpdates(new MTLocationRequest("courier-token"), got::add, Looper.getMainLooper());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.0);
        fix.setTime(1_700_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(got.size() > 0);
        assertEquals(1_700_000_000_000L, got.get(got.size() - 1).getTimestamp());
    }
}
