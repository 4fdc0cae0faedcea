package com.sankuai.sailor.baseadapter.extension.courier.polling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.SignInFlowTest;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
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

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * From the start, a push put at the courier host's message center arrives by the daemon's polling and is shown
 * (a polled push is not acknowledged); a pass-through push's receipt ack reaches the message center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PolledPushFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void aPolledPushIsShownAndAPassThroughPushIsAcknowledged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.pointAt(app);
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        PassportStorage.saveLoginState(user, 1);
        CourierCipStorage.getInstance().put("courier_id", "1001");
        standIns.msgCenter.offer("1001", new JSONObject().put("pushmsgid", "pm-polled").put("title", "Order")
                .put("content", "New order").put("extra", new JSONObject().put("pushCode", "99999")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Robolectric.buildService(DaemonService.class, new Intent(app, DaemonService.class).setAction("DaemonService.start"))
                .create().startCommand(0, 1);
        shadowOf(PollingModel.getInstance().pollingThread.getLooper()).idleFor(Duration.ofSeconds(601));
        for (int i = 0; i < 50 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            if (LoginManager.getToken().isEmpty()) {
                // A start task reading the empty user store at the same moment writes it back empty.
                PassportStorage.saveLoginState(user, 1);
                shadowOf(PollingModel.getInstance().pollingThread.getLooper()).idleFor(Duration.ofSeconds(601));
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(List.of(), standIns.msgCenter.acks);

        PushFollowUpFlowTest.push(app, "pm-2", new JSONObject().put("pushCode", "99999"));
        SignInFlowTest.waitFor(() -> !standIns.msgCenter.acks.isEmpty());
        assertEquals(Map.of("courierId", "1001", "ackMsgType", "2", "msgIdList", "pm-2"), standIns.msgCenter.acks.get(0));
    }
}
