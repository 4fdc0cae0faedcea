package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.base.push.medusa.MedusaManager;
import com.dianping.base.push.medusa.MedusaServer;
import com.dianping.fcm.NovaFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.meituan.passport.oversea.SignInFlowTest;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.shell.push.PushNotifyTransActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's push service from the start, on the start's push stand-in (the compass host "Push.commonUrl"): the device
 * (its uuid) is given its push token, which the app keeps and reports in its environment as it arrives, and an FCM
 * token is bound to the device under it. A pass-through push that FCM hands the started app of a signed-in courier:
 * the FCM service reports it arrived (101, FCM channel 11) to the push statistics endpoint, and the courier's receiver
 * shows it and reports it arrived on the same channel; the same message again is reported a repeat (102) and not
 * shown; a tap on the notification is reported as a click (201).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushFcmFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    /** The app keeps the push token assigned to the device; a new FCM token is bound under it once. */
    @Test
    public void newFcmTokenIsBoundOnceUnderTheAssignedToken() throws Exception {
        PushServerStandIn server = standIns.push;
        Application app = RuntimeEnvironment.getApplication();
        SignInFlowTest.waitFor(() -> !PushSdkInfo.getPushToken(app).isEmpty());
        String token = server.tokenOf(PlatformInfo.getInstance().getUuid());
        assertEquals(token, PushSdkInfo.getPushToken(app));
        NovaFirebaseMessagingService service = Robolectric.setupService(NovaFirebaseMessagingService.class);
        service.onNewToken("fcm-token-1");
        assertEquals(token + "/11", server.takeBind(10000));
        assertEquals("fcm-token-1", server.boundToken(token, 11));
        for (int i = 0; i < 50 && PushPreferences.getInstance(service).getString("remotethirdtoken", "").isEmpty(); i++) {
            Thread.sleep(100);
        }
        service.onNewToken("fcm-token-1");
        assertNull(server.takeBind(1000));
    }

    /**
     * A device whose token came after its reports (kept none, reported so on a heartbeat) gets it when push starts again
     * as the network comes back: with no foreground change or heartbeat after, the last environment report carries it.
     */
    @Test
    public void arrivingTokenReachesTheEnvironmentReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the start's reports are made: its own registration's and the one id's (the id is kept just before it reports)
        SignInFlowTest.waitFor(() -> !PushSdkInfo.getPushToken(app).isEmpty()
                && !TextUtils.isEmpty(OneIdHandler.getInstance(app).getLocalOneId()));
        Thread.sleep(200);
        PushPreferences.getInstance(app).putString("pushToken", "");
        MedusaManager.getInstance().onHeartbeat();
        assertEquals("", MedusaServer.lastReport().getString("pushToken"));

        PushSdkInfo.startPush(app, "android.net.conn.CONNECTIVITY_CHANGE");
        String token = standIns.push.tokenOf(PlatformInfo.getInstance().getUuid());
        SignInFlowTest.waitFor(() -> token.equals(MedusaServer.lastReport().getString("pushToken")));
    }

    @Test
    public void fcmPushIsShownOnceAndReportedWithItsClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushServerStandIn server = standIns.push;
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        PassportStorage.saveLoginState(user, 1);
        Map<String, String> data = new HashMap<>();
        data.put("pushmsgid", "pm-7");
        data.put("groupid", "g-1");
        data.put("passthrough", "1");
        data.put("title", "Order");
        data.put("content", "New order");
        data.put("extra", new JSONObject().put("pushCode", "99999").toString());
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build();
        NovaFirebaseMessagingService service = Robolectric.setupService(NovaFirebaseMessagingService.class);

        service.onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            JSONObject log = server.take(10000);
            assertEquals(101, log.getInt("state"));
            assertEquals("pm-7", log.getJSONObject("params").getString("pushmsgid"));
            assertEquals(11, log.getJSONObject("params").getInt("type"));
        }

        service.onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(102, server.take(10000).getInt("state"));
        assertNull(server.take(500));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // a tap on the notification opens its activity, which reports the click (201)
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(PushNotifyTransActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(PushNotifyTransActivity.class, tap).create();
        JSONObject click = server.take(10000);
        assertEquals(201, click.getInt("state"));
        assertEquals("pm-7", click.getJSONObject("params").getString("pushmsgid"));
    }
}
