package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dianping.base.push.pushservice.PushPreferences;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.init.ImInitTask;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.ui.XmUiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The IM SDK in the started app: its start task initialises the IM client, and push tokens reach it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImFlowTest {

    @Test
    public void imStartsWithTheAppAndTakesThePushToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ImInitTask().execute(app);
        for (int i = 0; i < 100 && ImSdkManager.getInstance().getConfig() != null
                && !XmUiKit.getInstance().isInitFinished(); i++) {
            Thread.sleep(50);
        }
        assertTrue(XmUiKit.getInstance().isInitFinished());
        Thread.sleep(300);

        PushPreferences.getInstance(app).putString("pushToken", "token-7");
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_TOKEN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-7", IMClient.getInstance().getPushManager().getPushToken());
    }
}
