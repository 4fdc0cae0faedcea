package com.sankuai.sailor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationResult;
import com.meituan.android.common.locate.locator.GmsLocator;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The restrict-order area as the start switches it on: the start's config server serves the courier config with
 * limitAreaConfig's switch on, which the app fetches as it starts; the main screen then draws the back end's area at a
 * fix inside it and finds the courier inside, and at a fix outside finds the courier outside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RestrictOrderAreaFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theServedSwitchDrawsTheAreaForAFixInsideAndNoneOutside() throws Exception {
        standIns.pointAt(RuntimeEnvironment.getApplication());
        standIns.mainScreen.addRestrictArea(new JSONArray().put(point(24.6, 46.5)).put(point(24.6, 46.7))
                .put(point(24.8, 46.7)).put(point(24.8, 46.5)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        user.registerRegion = "GG";
        PassportStorage.saveLoginState(user, 1);

        CourierMainActivity activity = Robolectric.buildActivity(CourierMainActivity.class).setup().get();
        waitFor(() -> {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                activity.syncWorkStatus();
            }
            fix(activity, 24.7, 46.6);
            return !activity.mapView.restrictOrderPolygons.isEmpty();
        });
        assertEquals(Boolean.TRUE, activity.viewModel.getInRestrictOrderArea().getValue());

        // Far outside it (beyond the query distance), a collection interval (30 s) later: the courier is outside.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            fix(activity, 25.5, 47.5);
            return Boolean.FALSE.equals(activity.viewModel.getInRestrictOrderArea().getValue());
        });
    }

    /** The device's fused location provider reports a fix. */
    private static void fix(CourierMainActivity activity, double lat, double lng) {
        Location fix = new Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        new GmsLocator.GmsLocationCallback(new WeakReference<>(GmsLocator.getInstance(activity.getApplication())))
                .onLocationResult(LocationResult.create(Collections.singletonList(fix)));
    }

    private static JSONObject point(double lat, double lng) throws Exception {
        return new JSONObject().put("lat", lat).put("lng", lng);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }
}
