package com.sankuai.sailor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.rallavik.android.i18n.client.manager.I18nManager;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report.CourierLocationFlowTest;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.NewTaskModel;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.overlay.WaybillOverlayManager;
import com.sankuai.sailor.overlay.component.AddressView;
import com.sankuai.sailor.shell.push.PushFollowUpFlowTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * An online courier orders a practice waybill from the main screen's icon: the popup's choices show their texts, a
 * single order is made and its waybill offered among the new waybills; the practice-job push brings the job's state,
 * and a second order while it runs is refused with the back end's text. Once the courier leaves the app, the waybill's
 * card shows its pickup, near the courier; the courier accepts it there, and the main screen, shown again, counts the
 * accepted order among the courier's ongoing orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PracticeWaybillFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void anOnlineCourierOrdersAPracticeWaybillFromTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        standIns.courier.courier().put("workStatus", 1); // the courier has gone online
        CourierLocationFlowTest.startDaemonWithFix(24.7, 46.6); // the location the new-waybill polling sends
        CourierMainActivity activity = openMainScreen();
        await(() -> CourierManageModel.getInstance().isWorking());
        // The signed-in courier's next fix (moved 30 m) goes up to the back end, which places practice waybills near it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.7003);
        fix.setLongitude(46.6);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        await(() -> standIns.courier.iot.position() != null);
        I18nManager.getInstance().executor.submit(() -> { }).get(60, TimeUnit.SECONDS);

        assertTrue(activity.virtualWaybillIcon.isShown());
        activity.virtualWaybillIcon.performClick();
        assertTrue(activity.offlineDialog.isShowing());
        assertEquals("Single order", activity.offlineDialog.singleTaskText.getText().toString());
        assertEquals("Stacked orders", activity.offlineDialog.groupTaskText.getText().toString());
        activity.offlineDialog.singleTaskText.performClick();
        await(() -> "Practice order added".equals(ShadowToast.getTextOfLatestToast()));
        // The new-waybill polling brings the practice waybill.
        await(() -> String.valueOf(NewTaskModel.getInstance().lastResponse).contains("practice-1-1"));
        assertFalse(String.valueOf(NewTaskModel.getInstance().lastResponse).contains("practice-1-2"));

        assertFalse(CourierManageModel.getInstance().isVirtualJobActive());
        PushFollowUpFlowTest.push(app, "pm-11117", new JSONObject().put("pushCode", "11117"));
        await(() -> CourierManageModel.getInstance().isVirtualJobActive());

        activity.virtualWaybillIcon.performClick();
        activity.offlineDialog.groupTaskText.performClick();
        await(() -> "Finish your practice order before you start another.".equals(ShadowToast.getTextOfLatestToast()));

        // The courier leaves the app, which may draw over others: the next polling shows the waybill's card.
        ShadowSettings.setCanDrawOverlays(true);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        await(() -> WaybillOverlayManager.instance != null && WaybillOverlayManager.instance.waybillContainer != null
                && WaybillOverlayManager.instance.waybillContainer.addressContainer.getChildCount() == 2);
        JSONObject task = new JSONObject(NewTaskModel.getInstance().lastResponse).getJSONArray("deliveryAssignRecordList")
                .getJSONObject(0).getJSONArray("deliveryTaskList").getJSONObject(0);
        assertEquals(24.7, task.getDouble("senderLat"), 0.01); // a pickup near the courier
        AddressView pickup = (AddressView) WaybillOverlayManager.instance.waybillContainer.addressContainer.getChildAt(0);
        assertEquals(task.getString("senderAddress"), pickup.addressText.getText().toString());

        TextView accept = WaybillOverlayManager.instance.waybillContainer.actionButton;
        assertTrue(accept.isShown());
        accept.performClick();
        await(() -> !accept.isShown()); // accepted, no new waybill is left to show
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(activity);
        await(() -> "1 ongoing order".equals(activity.getOperationAreaView().deliveryOrderText.getText().toString()));
    }

    /** The signed-in courier's main screen, its courier loaded. */
    public static CourierMainActivity openMainScreen() throws Exception {
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        user.registerRegion = "GG";
        PassportStorage.saveLoginState(user, 1);
        CourierMainActivity activity = Robolectric.buildActivity(CourierMainActivity.class).setup().get();
        await(() -> {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                activity.syncWorkStatus();
            }
            return activity.viewModel.isReady();
        });
        return activity;
    }

    /** Runs the main looper, its clock a second a step, until the condition holds (up to a few minutes of it). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(condition.call());
    }
}
