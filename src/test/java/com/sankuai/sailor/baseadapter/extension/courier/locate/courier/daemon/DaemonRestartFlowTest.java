package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sankuai.sailor.base.BaseMatrixActivity;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The daemon started before the courier granted location asks the GPS for nothing; the permission result sends it
 * DaemonService.restartLocation, which restarts its locating, so the first fix after the grant reaches the app's
 * location source at once (not a minute later, when the alarm finds locating stale).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class DaemonRestartFlowTest {

    @Test
    public void fixAfterTheGrantReachesTheLocationSourceAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class,
                new Intent(app, DaemonService.class).setAction("DaemonService.start")).create().startCommand(0, 1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        while (shadowOf(app).getNextStartedService() != null) {
            // the start's own services
        }
        Robolectric.buildActivity(BaseMatrixActivity.class).setup().get().onRequestPermissionsResult(10062,
                new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent restart = shadowOf(app).getNextStartedService();
        while (restart != null && !"DaemonService.restartLocation".equals(restart.getAction())) {
            restart = shadowOf(app).getNextStartedService();
        }
        assertNotNull(restart);
        daemon.withIntent(restart).startCommand(0, 2);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.7);
        fix.setLongitude(46.6);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CourierLocationService.getInstance().getLastLocation());
        assertEquals(24.7, CourierLocationService.getInstance().getLastLocation().getLatitude(), 1e-9);
    }
}
