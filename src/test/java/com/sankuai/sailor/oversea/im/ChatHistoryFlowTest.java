package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.login.ImServerStandIn;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.UserDefinedSetting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A chat that took place before this device signed in: opened here, the chat finds fewer stored messages than it
 * shows, so it loads the rest from the IM server's history, which it stores; opened again, the chat shows them once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ChatHistoryFlowTest {

    @Test
    public void anOpenedChatLoadsTheHistoryTheDeviceLacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            // On another device the courier asked, and the customer answered there.
            try (ImFlowSetup.Peer elsewhere = new ImFlowSetup.Peer(server, 1001, "w");
                 ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                elsewhere.out.println(new JSONObject().put("cmd", "send").put("to", 2001)
                        .put("type", TextMessage.class.getName()).put("body",
                                new Gson().toJson(ImFlowSetup.text(1001, 2001, "h-1", "Which gate?"))));
                assertTrue(customer.in.readLine().contains("Which gate?"));
                customer.sendText(new Gson().toJson(ImFlowSetup.text(2001, 1001, "h-2", "The north one")));
                assertTrue(elsewhere.nextMessage().contains("The north one"));
            }
            ImFlowSetup.signIn(app, server);
            ((UserDefinedSetting) HostManager.getInstance().getSetting()).setHttpUrl(server.base());

            Intent open = new Intent(app, SessionActivity.class).putExtra(SessionActivity.EXTRA_SESSION_KEY,
                    SessionId.obtain(2001, 0, 1, (short) 0, (short) 1056, "9001").getKey());
            SessionFragment chat = (SessionFragment) Robolectric.buildActivity(SessionActivity.class, open).setup().get()
                    .getSupportFragmentManager().getFragments().get(0);
            ImFlowSetup.waitFor(() -> chat.getUiMessageList().size() >= 2);
            assertEquals("Which gate?", ((TextMessage) chat.getUiMessageList().get(0).getMessage()).getText());
            assertEquals("The north one", ((TextMessage) chat.getUiMessageList().get(1).getMessage()).getText());

            // The history is stored: opened again, the chat shows the two messages once each.
            SessionFragment again = (SessionFragment) Robolectric.buildActivity(SessionActivity.class, open).setup().get()
                    .getSupportFragmentManager().getFragments().get(0);
            ImFlowSetup.waitFor(() -> again.getUiMessageList().size() >= 2);
            Thread.sleep(500);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(2, again.getUiMessageList().size());
            assertEquals("Which gate?", ((TextMessage) again.getUiMessageList().get(0).getMessage()).getText());
        }
    }
}
