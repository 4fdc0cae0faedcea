package com.sankuai.sailor.baseadapter.extension.courier.polling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.pojo.User;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.DaemonService;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.launcher.SailorApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The daemon's message-center polling: started with the daemon, it asks the back end (the loopback stand-in, reached
 * through the compass host) for the courier's pending pushes once an interval has passed, and each one reaches the
 * app's push receiver, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class PollingFlowTest {

    @Test
    public void pendingPushIsPolledAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 88L;
        user.userId = "88";
        user.token = "t-88";
        PassportStorage.saveLoginState(user, 1);
        CourierCipStorage.getInstance().put("courier_id", "88");
        MsgCenterStandIn server = new MsgCenterStandIn();
        try {
            CompassUtil.compassInfo = new I18nCompassInfo(new JSONObject().put("region", "GG").put("config",
                    new JSONObject().put("bizConfig", new JSONObject().put("platformHosts",
                            new JSONObject().put("Keeta.D.ProductUrl", server.base())))));
            server.offer("88", new JSONObject().put("pushmsgid", "pm-88").put("title", "Order").put("content", "New order")
                    .put("extra", new JSONObject().put("pushCode", "99999")));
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
        } finally {
            server.stop();
        }
    }
}
