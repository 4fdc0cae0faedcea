package com.sankuai.sailor.homepage;

import static com.sankuai.sailor.homepage.PracticeWaybillFlowTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.Arrays;

/**
 * A courier online at sign-in with no orders: the daemon the app starts keeps locating, so the back end's position of
 * the courier follows the walk; once the courier is offline the daemon stops itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IdleCourierPositionFlowTest {
    private static final double LAT = 24.7, LNG = 46.6;
    private static StartStandIns standIns;
    private static ServiceController<DaemonService> daemon;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theBackEndFollowsAnOnlineCourierWithoutOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        JSONObject profile = standIns.courier.courier();
        synchronized (profile) {
            profile.put("workStatus", 1);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CourierMainActivity activity = PracticeWaybillFlowTest.openMainScreen();
        await(() -> activity.viewModel.isCourierOnline() && activity.viewModel.getUnFinishedTasksCount().getValue() != null);

        // The daemon takes the commands the app gave it; the courier walks north, 33 m a second. The back end has the
        // first fix at once and the tenth with the next upload (one each ten GPS fixes).
        runDaemon(app);
        double[] at = {LAT + 0.0003, LNG};
        fix(app, at[0]);
        await(() -> Arrays.equals(at, standIns.courier.iot.position()));
        for (int i = 0; i < 9; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            fix(app, at[0] += 0.0003);
        }
        await(() -> Arrays.equals(at, standIns.courier.iot.position()));
        assertFalse(shadowOf(daemon.get()).isStoppedBySelf());

        // Offline at the back end, the courier shown the main screen again: the daemon stops.
        synchronized (profile) {
            profile.put("workStatus", 0);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(activity);
        await(() -> !activity.viewModel.isCourierOnline());
        runDaemon(app);
        assertTrue(shadowOf(daemon.get()).isStoppedBySelf());
    }

    /** Hands the daemon, in order, each command the app has started it with since, as Android does. */
    private static void runDaemon(Application app) {
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && DaemonService.class.getName().equals(next.getComponent().getClassName())) {
                daemon = daemon == null ? Robolectric.buildService(DaemonService.class, next).create() : daemon.withIntent(next);
                daemon.startCommand(0, 1);
            }
        }
    }

    private static void fix(Application app, double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }
}
