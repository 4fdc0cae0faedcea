package com.sankuai.sailor.oversea.im.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The chat's quick replies: the phrases the chat's session info hands the courier show open above the input bar,
 * and a tap on one sends it to the customer as a text message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class QuickReplyFlowTest {

    @Test
    public void aTappedQuickReplyIsSentToTheCustomer() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            server.setQuickReplies("On my way", "I have arrived");
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                QuickReplyPlugin replies = screen.findViewById(ImViewIdResources.quick_reply_plugin);
                for (int i = 0; i < 100 && (replies.recyclerView == null || replies.recyclerView.getChildCount() < 2); i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                assertEquals(2, replies.recyclerView.getChildCount());
                TextView first = replies.recyclerView.getChildAt(0).findViewById(ImViewIdResources.tv_quick_reply);
                assertEquals("On my way", first.getText().toString());
                replies.recyclerView.getChildAt(0).performClick();

                JSONObject sent = new JSONObject(customer.nextMessage());
                assertEquals(TextMessage.class.getName(), sent.getString("type"));
                assertTrue(sent.getString("body"), sent.getString("body").contains("On my way"));
            }
        }
    }
}
