package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.CourierLocationService;
import com.sankuai.sailor.launcher.SailorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The daemon's guard: the started daemon sets a one-minute alarm for DaemonBroadcastReceiver; when it fires, the
 * receiver wakes the daemon (DaemonService.daemon, from 1), which restarts a locating that has had no fix for
 * 90 seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class DaemonAlarmFlowTest {

    @Test
    public void minuteAlarmRestartsAStaleLocating() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class,
                new Intent(app, DaemonService.class).setAction("DaemonService.start")).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm guard = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null
                    && "DaemonService.daemon".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                guard = alarm;
            }
        }
        assertNotNull(guard);
        assertEquals(60000L, guard.getIntervalMs());

        // No fix came for two minutes.
        CourierLocationService.getInstance().lastFixTime -= 120000L;
        assertTrue(CourierLocationService.getInstance().isLocationStale());
        while (shadowOf(app).getNextStartedService() != null) {
            // the start's own services
        }
        guard.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent wake = shadowOf(app).getNextStartedService();
        while (wake != null && !"DaemonService.daemon".equals(wake.getAction())) {
            wake = shadowOf(app).getNextStartedService();
        }
        assertNotNull(wake);
        assertEquals(DaemonService.class.getName(), wake.getComponent().getClassName());
        assertEquals(1, wake.getIntExtra("from", 0));
        daemon.withIntent(wake).startCommand(0, 2);
        assertFalse(CourierLocationService.getInstance().isLocationStale());
    }
}
