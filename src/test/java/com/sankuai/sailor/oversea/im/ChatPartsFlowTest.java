package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.plugin.QuickActionPlugin;
import com.sankuai.waimai.router.Router;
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
 * The parts around an order's chat: its send panel's camera action shows its icon, and once the courier has left the
 * chat, a message of it raises the IM notification, whose own view shows the sender and the text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ChatPartsFlowTest {

    @Test
    public void theCameraActionAndTheNotificationShowTheirViews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ImServerStandIn server = new ImServerStandIn()) {
            server.setUserName(2001, "Ana");
            ImFlowSetup.startOn(server);
            FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Router.startUri(main, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=9001");
            ActivityController<SessionActivity> chat =
                    Robolectric.buildActivity(SessionActivity.class, ImFlowSetup.nextStarted(main)).setup();
            SessionId session = chat.get().getSessionFragment().sessionId;
            ImFlowSetup.signIn(app, server);
            ((UserDefinedSetting) HostManager.getInstance().getSetting()).setHttpUrl(server.base());

            // Photos, camera, location: the second item is the camera.
            QuickActionPlugin quickActions = chat.get().findViewById(ImViewIdResources.quick_action_plugin);
            ImageView cameraIcon = quickActions.container.getChildAt(1).findViewById(ImViewIdResources.quick_action_item_icon);
            assertNotNull(cameraIcon.getDrawable());

            TextMessage message = ImFlowSetup.text(2001, 1001, "p-1", "Are you coming?");
            message.setCategory(session.getCategory());
            message.setPeerAppId(session.getPeerAppId());
            message.setChannel(session.getChannel());
            message.setSID(session.getSid());
            chat.get().finish();
            chat.pause().stop().destroy();
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                customer.sendText(new Gson().toJson(message));
                NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                ImFlowSetup.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
                Notification notification = shadowOf(manager).getAllNotifications().get(0);
                View shown = notification.contentView.apply(app, new FrameLayout(app));
                assertEquals("Ana", ((TextView) shown.findViewById(ImViewIdResources.tv_title)).getText().toString());
                assertEquals("Are you coming?", ((TextView) shown.findViewById(ImViewIdResources.tv_content)).getText().toString());
                assertNotNull(notification.getSmallIcon().loadDrawable(app));
            }
        }
    }
}
