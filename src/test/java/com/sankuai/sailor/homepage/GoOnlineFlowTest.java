package com.sankuai.sailor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

/**
 * Opening the main screen loads the courier and shows its work status; only the courier's Go Online goes online.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GoOnlineFlowTest {

    @Test
    public void openingTheScreenLoadsTheCourierAndOnlyTheTapGoesOnline() throws Exception {
        // The start's stand-ins: the courier back end knows courier 1001, offline.
        StartStandIns.start(RuntimeEnvironment.getApplication());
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
    }
}
