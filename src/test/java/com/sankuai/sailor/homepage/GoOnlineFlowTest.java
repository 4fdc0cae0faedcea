package com.sankuai.sailor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.matrix.base.utils.MatrixBoard;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opening the main screen loads the courier and shows its work status; only the courier's Go Online goes online. The
 * screen's other calls to the courier host (privacy number config, return-order count, IoT scene configs, the cold
 * region's offline features) are answered, and no thread ends in an uncaught exception.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GoOnlineFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void openingTheScreenLoadsTheCourierAndOnlyTheTapGoesOnline() throws Exception {
        // The start's stand-ins: the courier back end knows courier 1001, offline.
        standIns.pointAt(RuntimeEnvironment.getApplication());
        standIns.courier.iot.setScenes(7, "{}");
        standIns.courier.iot.serveOfflineFeature("cold_region", "{\"regions\":[]}");
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        List<Integer> returnOrderCounts = new CopyOnWriteArrayList<>();
        CourierManageModel.getInstance().observeReturnOrderCount().subscribe(returnOrderCounts::add);
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        user.registerRegion = "GG";
        PassportStorage.saveLoginState(user, 1);

        CourierMainActivity activity = Robolectric.buildActivity(CourierMainActivity.class).setup().get();
        for (int i = 0; i < 50 && !activity.viewModel.isReady(); i++) {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                activity.syncWorkStatus();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The screen shows the loaded courier offline: nothing went online.
        assertEquals(Integer.valueOf(0), activity.viewModel.getCourierStatus().getValue());
        assertEquals(0, CourierManageModel.getInstance().getWorkStatus2());

        activity.homeLogic.handleOnlineStatus(); // where the Go Online button leads
        for (int i = 0; i < 50 && !activity.viewModel.isCourierOnline(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.viewModel.isCourierOnline());
        assertEquals(1, CourierManageModel.getInstance().getWorkStatus2());

        for (int i = 0; i < 50 && (coldRegion() == null || returnOrderCounts.isEmpty()
                || CourierCipStorage.getInstance().getString("SLPrivacyNumServiceAvailabilityKey", null) == null
                || MatrixBoard.getInstance().getLong("key_iot_scene_config_version", 0L) == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("{\"regions\":[]}", coldRegion());
        assertEquals(7L, MatrixBoard.getInstance().getLong("key_iot_scene_config_version", 0L));
        assertEquals("1", CourierCipStorage.getInstance().getString("SLPrivacyNumServiceAvailabilityKey", null));
        assertEquals(List.of(0), returnOrderCounts);
        assertEquals(List.of(), uncaught);
    }

    /** The cold region's data that the app broadcast, or null. */
    private static String coldRegion() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("SLCityColdArea".equals(intent.getAction())) {
                return intent.getStringExtra("data");
            }
        }
        return null;
    }
}
