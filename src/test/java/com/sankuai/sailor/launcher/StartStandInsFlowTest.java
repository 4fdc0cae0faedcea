package com.sankuai.sailor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

/**
 * A run from the start reaches the stand-ins: the app's own compass fetch reaches the compass stand-in, the main
 * screen loads the courier from the courier back end stand-in, and the compass the app rebuilds for the courier's
 * region keeps one host per platform, the stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartStandInsFlowTest {

    @Test
    public void theStartReachesTheStandInsAfterTheCourierLoads() throws Exception {
        StartStandIns standIns = StartStandIns.start(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(standIns.compass.nextRequest(5000));

        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        user.registerRegion = "GG";
        PassportStorage.saveLoginState(user, 1);
        CourierMainActivity activity = Robolectric.buildActivity(CourierMainActivity.class).setup().get();
        for (int i = 0; i < 50 && CourierManageModel.getInstance().getCourier() == null; i++) {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                activity.syncWorkStatus();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1001L, CourierManageModel.getInstance().getCourierId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(standIns.courier.base(), CompassUtil.getPlatformHost("Keeta.D.ProductUrl", null));
        assertEquals(standIns.passport.host(), CompassUtil.getPlatformHost("Passport.url", null));
    }
}
