package com.sankuai.sailor.shell.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;
import com.sankuai.sailor.homepage.view.dialog.TransDialogActivity;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Rider pushes by code, as the push channel delivers them: a platform notice (103) with an inbox id posts a
 * notification whose tap opens the inbox page over the main screen; a return order's settlement (12003) posts one
 * whose tap opens that return order; an automatic offline (11201) of the identity scene asks the courier on the open
 * screen to verify, and "verify now" opens the verification page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PushCodesFlowTest {

    @Test
    public void inboxNoticeOpensTheInboxPage() throws Exception {
        Application app = signIn();
        deliver(app, new JSONObject().put("pushmsgid", "pm-103").put("title", "Notice").put("content", "New rules")
                .put("extra", new JSONObject().put("pushCode", "103").put("noticeId", "N7").put("receiverMsgId", "m-7")));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity trans = Robolectric.buildActivity(PushNotifyTransActivity.class, tap).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(trans).getNextStartedActivity();
        assertNotNull(opened);
        // Over the main screen when the app was not open, else straight through the router.
        String inbox = opened.getComponent() != null
                && CourierMainActivity.class.getName().equals(opened.getComponent().getClassName())
                ? opened.getStringExtra("redirect_uri") : Uri.decode(opened.getDataString());
        assertTrue(opened.toString(), inbox != null && inbox.contains("/web/inboxMessage?inboxId=N7&locale="));
    }

    @Test
    public void returnOrderSettlementOpensTheReturnOrder() throws Exception {
        Application app = signIn();
        deliver(app, new JSONObject().put("pushmsgid", "pm-12003").put("title", "Settled").put("content", "Return order settled")
                .put("extra", new JSONObject().put("pushCode", "12003")
                        .put("sailorSettle", new JSONObject().put("type", 2).put("returnOrderId", "R8"))));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        String target = shadowOf(shown.get(0).contentIntent).getSavedIntent().getStringExtra("trans_target_uri");
        assertTrue(target, target.contains("mach_pro_sailor_d_return_order_detail&returnMealTaskId=R8"));
    }

    @Test
    public void identityOfflineAsksToVerifyNow() throws Exception {
        Application app = signIn();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        deliver(app, new JSONObject().put("pushmsgid", "pm-11201").put("title", "Offline").put("content", "Please verify")
                .put("extra", new JSONObject().put("pushCode", "11201").put("pushSceneCode", "1120101")));

        Intent dialog = shadowOf(screen).getNextStartedActivity();
        assertNotNull(dialog);
        assertEquals(TransDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());

        Robolectric.buildActivity(TransDialogActivity.class, dialog).setup();
        CourierAlertDialog ask = (CourierAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please verify", ask.messageView.getText().toString());
        ask.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(verify), verify.getDataString().contains("mach_pro_sailor_d_nafath_verify"));
    }

    private static Application signIn() {
        User user = new User();
        user.id = 1003L;
        user.userId = "1003";
        user.token = "t-1003";
        PassportStorage.saveLoginState(user, 1);
        return RuntimeEnvironment.getApplication();
    }

    private static void deliver(Application app, JSONObject message) {
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").putExtra("message", message.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
