package com.sankuai.sailor.shell.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.report.CourierLocationFlowTest;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.NewTaskActivity;
import com.sankuai.sailor.homepage.api.CourierServerStandIn;
import com.sankuai.sailor.homepage.api.model.NewTaskModel;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.contianer.mach.container.SailorMPFragment;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * Pushes while the app is closed: a notice's notification tapped opens the main screen, which opens the notice's
 * page; a new waybill (101) fetches the waybills offered from the courier back end and opens the new-task screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class WaybillPushFlowTest {

    @Test
    public void tapWithTheAppClosedOpensTheMainScreenAndItsTarget() throws Exception {
        Application app = signIn();
        deliver(app, new JSONObject().put("pushmsgid", "pm-103").put("title", "Notice").put("content", "New rules")
                .put("extra", new JSONObject().put("pushCode", "103").put("noticeId", "N7").put("receiverMsgId", "m-7")));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushNotifyTransActivity.class, tap).create();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(CourierMainActivity.class.getName(), main.getComponent().getClassName());

        Robolectric.buildActivity(CourierMainActivity.class, main).setup();
        assertNotNull(nextStarted(app, next -> next.getDataString() != null
                && Uri.decode(next.getDataString()).contains("/web/inboxMessage?inboxId=N7&locale=")));
    }

    @Test
    public void newWaybillPushOpensTheNewTaskScreen() throws Exception {
        CourierServerStandIn server = new CourierServerStandIn(new JSONObject().put("id", 1003).put("workStatus", 1));
        try {
            server.addNewTask(new JSONObject().put("assignRecordId", "A-1").put("assignType", 1));
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            Application app = signIn();
            CourierLocationFlowTest.startDaemonWithFix(24.7, 46.6);
            deliver(app, new JSONObject().put("pushmsgid", "pm-101").put("title", "New waybill").put("content", "1 new")
                    .put("extra", new JSONObject().put("pushCode", "101").put("deliveryTaskIds", "[9001]")));

            assertNotNull(nextStarted(app, next -> next.getComponent() != null
                    && NewTaskActivity.class.getName().equals(next.getComponent().getClassName())));
            assertTrue(NewTaskModel.getInstance().lastResponse.contains("A-1"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theNewTaskScreenRecreatedAfterARotationHoldsOnePage() {
        ActivityController<NewTaskActivity> screen = Robolectric.buildActivity(NewTaskActivity.class, new Intent()).setup();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int pages = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SailorMPFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    private interface IntentMatch {
        boolean matches(Intent intent);
    }

    /** The first activity started that matches, waited for a few seconds; null if none. */
    private static Intent nextStarted(Application app, IntentMatch match) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                if (match.matches(next)) {
                    return next;
                }
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    private static Application signIn() throws InterruptedException {
        User user = new User();
        user.id = 1003L;
        user.userId = "1003";
        user.token = "t-1003";
        for (int i = 0; i < 20 && LoginManager.getToken().isEmpty(); i++) {
            // A start task reading the empty user store at the same moment writes it back empty.
            PassportStorage.saveLoginState(user, 1);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return RuntimeEnvironment.getApplication();
    }

    private static void deliver(Application app, JSONObject message) {
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").putExtra("message", message.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
