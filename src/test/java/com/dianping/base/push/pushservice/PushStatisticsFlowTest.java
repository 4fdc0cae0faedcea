package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A pass-through push that reaches the started app of a signed-in courier is reported as arrived (state 101, with its message id) to the
 * push statistics endpoint that the compass platform host "Push.commonUrl" names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PushStatisticsFlowTest {

    @Test
    public void arrivedPushIsReportedToThePushServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushStatsServerStandIn server = new PushStatsServerStandIn();
        try {
            CompassManager2.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Push.commonUrl", server.base())))));
            String raw = new JSONObject().put("pushmsgid", "pm-7").put("groupid", "g-1").put("title", "Order")
                    .put("content", "New order").put("extra", new JSONObject().put("pushCode", "99999")).toString();

            User user = new User();
            user.id = 1001L;
            user.userId = "1001";
            user.token = "t-1001";
            PassportStorage.saveLoginState(user, 1);

            app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE").putExtra("message", raw));
            shadowOf(Looper.getMainLooper()).idle();

            JSONObject log = server.take(10000);
            for (int i = 0; log != null && !"pm-7".equals(log.getJSONObject("params").optString("pushmsgid")) && i < 10; i++) {
                log = server.take(10000);
            }
            assertNotNull(log);
            assertEquals(101, log.getInt("state"));
            assertEquals("g-1", log.getJSONObject("params").getString("groupid"));
        } finally {
            server.stop();
        }
    }
}
