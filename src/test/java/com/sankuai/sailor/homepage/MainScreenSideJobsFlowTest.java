package com.sankuai.sailor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.location.LocationResult;
import com.meituan.android.common.locate.locator.GmsLocator;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorDynamicDialog;
import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The main screen asks the courier back end for what it shows of the loaded courier: the ongoing-order count, the
 * expiring licence's popover (reported once shown), the shield (only for a courier who needs it; a tap opens its
 * page) and, at a location fix, the restrict-order areas, with the courier found inside one and, at a fix far
 * away, outside: the restrict-order job is on as the start's config server serves the courier config
 * (limitAreaConfig's switch), which the app fetches as it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainScreenSideJobsFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void mainScreenShowsTheCountLicencePopoverShieldAndRestrictArea() throws Exception {
        standIns.pointAt(RuntimeEnvironment.getApplication());
        I18nManager.getInstance().executor.submit(() -> { }).get(60, TimeUnit.SECONDS); // the texts loaded
        JSONObject courier = standIns.courier.courier();
        synchronized (courier) {
            courier.put("needSafetyShield", false);
        }
        standIns.courier.addTask(new JSONObject().put("id", "7101").put("status", 20));
        standIns.courier.addTask(new JSONObject().put("id", "7102").put("status", 30));
        standIns.mainScreen.addLicence("Driving licence", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(10));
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

        ActivityController<CourierMainActivity> screen = Robolectric.buildActivity(CourierMainActivity.class).setup();
        CourierMainActivity activity = screen.get();
        // The device's fused location provider reports the courier inside the area.
        Location fix = new Location("fused");
        fix.setLatitude(24.7);
        fix.setLongitude(46.6);
        fix.setAccuracy(10);
        waitFor(() -> {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                activity.syncWorkStatus();
            }
            fix.setTime(System.currentTimeMillis());
            new GmsLocator.GmsLocationCallback(new WeakReference<>(GmsLocator.getInstance(activity.getApplication())))
                    .onLocationResult(LocationResult.create(Collections.singletonList(fix)));
            return !activity.mapView.restrictOrderPolygons.isEmpty() && popover() != null
                    && "2 ongoing orders".equals(activity.getOperationAreaView().deliveryOrderText.getText().toString());
        });
        assertEquals(Boolean.TRUE, activity.viewModel.getInRestrictOrderArea().getValue());
        assertTrue(popover().messageView.getText().toString().startsWith("Driving licence expires on "));
        waitFor(() -> !standIns.mainScreen.popoverReports().isEmpty());
        Map<String, String> report = standIns.mainScreen.popoverReports().get(0);
        assertEquals("1001", report.get("popoverId"));
        assertEquals("2", report.get("actionType"));
        View shield = activity.findViewById(ViewIds.iv_shield);
        assertEquals(View.GONE, shield.getVisibility());

        // The courier now needs the shield: the screen shown again shows it, and a tap opens its page.
        synchronized (courier) {
            courier.put("needSafetyShield", true);
        }
        popover().dismiss();
        screen.pause().stop().restart().start().resume();
        waitFor(() -> shield.getVisibility() == View.VISIBLE);
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(shield.isShown());
        shield.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SailorDynamicDialog);

        // Far outside the area (beyond the query distance), a collection interval (30 s) later: the courier is outside.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            fix.setLatitude(25.5);
            fix.setLongitude(47.5);
            fix.setTime(System.currentTimeMillis());
            new GmsLocator.GmsLocationCallback(new WeakReference<>(GmsLocator.getInstance(activity.getApplication())))
                    .onLocationResult(LocationResult.create(Collections.singletonList(fix)));
            return Boolean.FALSE.equals(activity.viewModel.getInRestrictOrderArea().getValue());
        });
    }

    private static JSONObject point(double lat, double lng) throws Exception {
        return new JSONObject().put("lat", lat).put("lng", lng);
    }

    private static CourierAlertDialog popover() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CourierAlertDialog && dialog.isShowing()) {
                return (CourierAlertDialog) dialog;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }
}
