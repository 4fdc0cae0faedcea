package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.fcm.NovaFirebaseMessagingService;
import com.meituan.passport.oversea.SignInFlowTest;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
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

/**
 * The start's push service registers the device (its uuid) at the push server that the compass host "Push.commonUrl"
 * names, the start's stand-in: the app keeps the push token the server assigns to the device, and an FCM token is
 * bound to the device under that push token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushTokenFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theAssignedTokenIsKeptAndBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInFlowTest.waitFor(() -> !PushSdkInfo.getPushToken(app).isEmpty());
        String token = standIns.push.tokenOf(PlatformInfo.getInstance().getUuid());
        assertEquals(token, PushSdkInfo.getPushToken(app));

        Robolectric.setupService(NovaFirebaseMessagingService.class).onNewToken("fcm-token-1");
        assertEquals(token + "/11", standIns.push.takeBind(10000));
        assertEquals("fcm-token-1", standIns.push.boundToken(token, 11));
    }
}
