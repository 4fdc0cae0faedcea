package com.sankuai.sailor.oversea.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.UserDefinedSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The courier opens an order's chat and leaves it: a later message of that chat raises the IM notification, whose own
 * view shows the sender and the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LeftChatNotificationFlowTest {

    @Test
    public void aMessageOfALeftChatRaisesTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ImServerStandIn server = new ImServerStandIn()) {
            server.setUserName(2001, "Ana");
            ImFlowSetup.startOn(server);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Router.startUri(activity, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=9001");
            ActivityController<SessionActivity> chat =
                    Robolectric.buildActivity(SessionActivity.class, ImFlowSetup.nextStarted(activity)).setup();
            SessionId session = chat.get().getSessionFragment().sessionId;
            ImFlowSetup.signIn(app, server);
            ((UserDefinedSetting) HostManager.getInstance().getSetting()).setHttpUrl(server.base());
            TextMessage message = ImFlowSetup.text(2001, 1001, "l-1", "Are you coming?");
            message.setCategory(session.getCategory());
            message.setPeerAppId(session.getPeerAppId());
            message.setChannel(session.getChannel());
            message.setSID(session.getSid());
            assertTrue(IMClient.getInstance().getSessionProcessor().isInSession(SessionId.obtain(message)));

            chat.get().finish();
            chat.pause().stop().destroy();
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                customer.sendText(new Gson().toJson(message));
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                ImFlowSetup.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
                // The notification's own view shows the sender and the text; its small icon loads.
                Notification notification = shadowOf(manager).getAllNotifications().get(0);
                View shown = notification.contentView.apply(app, new FrameLayout(app));
                assertEquals("Ana", ((TextView) shown.findViewById(ImViewIdResources.tv_title)).getText().toString());
                assertEquals("Are you coming?", ((TextView) shown.findViewById(ImViewIdResources.tv_content)).getText().toString());
                assertNotNull(notification.getSmallIcon().loadDrawable(app));
            }
        }
    }
}
