package com.sankuai.sailor.shell.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dianping.base.push.pushservice.PushMessageStore;
import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A pass-through push in the started app: the manifest's ConcretePushMessageReceiver shows it and reports its
 * arrival (PushSdkInfo.onMessageArrived marks its id handled); the same message again is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PushFlowTest {

    @Test
    public void passThroughPushIsShownOnceAndReportedArrived() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 1001L;
        user.userId = "1001";
        user.token = "t-1001";
        PassportStorage.saveLoginState(user, 1);
        String raw = new JSONObject().put("pushmsgid", "pm-1").put("title", "Order").put("content", "New order")
                .put("extra", new JSONObject().put("pushCode", "99999")).toString();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").putExtra("message", raw));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(PushMessageStore.getInstance(app).isHandled("pm-1"));
    }
}
