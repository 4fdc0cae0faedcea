package com.sankuai.sailor.oversea.im.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.UserDefinedSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A customer's message that carries no sender name: the IM notification names the sender from the user's name card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class VCardNotificationFlowTest {

    @Test
    public void theNotificationNamesTheSenderFromTheNameCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ImServerStandIn server = new ImServerStandIn()) {
            server.setUserName(2001, "Ana");
            ImFlowSetup.startOn(server);
            ImFlowSetup.signIn(app, server);
            ((UserDefinedSetting) HostManager.getInstance().getSetting()).setHttpUrl(server.base());
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                customer.sendText(new Gson().toJson(ImFlowSetup.text(2001, 1001, "v-1", "Where are you?")));
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                ImFlowSetup.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
                assertTrue(String.valueOf(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle()).contains("Ana"));
            }
        }
    }
}
