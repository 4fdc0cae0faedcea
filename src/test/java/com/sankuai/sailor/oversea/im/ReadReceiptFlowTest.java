package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ui.view.RightMsgBottomSideView;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Read receipts in the rider-customer chat: the IM server's answer gives a message sent from the chat its server id,
 * and its bubble shows it sent; the customer's read receipt for that id makes it show read, and the stored copy is
 * read too when the chat opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ReadReceiptFlowTest {

    @Test
    public void aSentMessageShowsSentThenReadOnTheCustomersReceipt() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            SessionFragment chatFragment = screen.getSessionFragment();
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                EditText input = ((DefaultSendPanelAdapter) chatFragment.sendPanelAdapterBase).getInputEditorPlugin().getEditText();
                input.setText("At the door");
                screen.findViewById(ViewIdRes.send_btn).performClick();
                JSONObject received = new JSONObject(customer.in.readLine());
                ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());
                Message2 sent = chatFragment.getUiMessageList().get(0).getMessage();
                ImFlowSetup.waitFor(() -> sent.getMsgStatus() == 5);
                assertEquals(received.getLong("msgId"), sent.getMsgId());
                assertEquals(com.sankuai.sailor.oversea.im.DrawableIds.im_pop_msg_status_sent, statusIcon(chatFragment));

                customer.out.println(new JSONObject().put("cmd", "opposite").put("to", 1001)
                        .put("channel", new JSONObject(received.getString("body")).getInt("channel"))
                        .put("msgIds", new JSONArray().put(sent.getMsgId())));
                ImFlowSetup.waitFor(() -> sent.getMsgOppositeStatus() == 1);
                assertEquals(com.sankuai.sailor.oversea.im.DrawableIds.im_pop_msg_status_read, statusIcon(chatFragment));
            }
            SessionActivity again = Robolectric.buildActivity(SessionActivity.class, screen.getIntent()).setup().get();
            SessionFragment stored = (SessionFragment) again.getSupportFragmentManager().getFragments().get(0);
            ImFlowSetup.waitFor(() -> !stored.getUiMessageList().isEmpty());
            assertEquals(1, stored.getUiMessageList().get(0).getMessage().getMsgOppositeStatus());
            assertEquals(com.sankuai.sailor.oversea.im.DrawableIds.im_pop_msg_status_read, statusIcon(stored));
        }
    }

    /** The status icon under the chat's first message (its background's resource). */
    private static int statusIcon(SessionFragment chat) {
        ViewGroup row = (ViewGroup) chat.listAdapter.getView(0, null, chat.getListView());
        RightMsgBottomSideView side = (RightMsgBottomSideView) row.getChildAt(1);
        assertEquals(View.VISIBLE, side.statusView.getVisibility());
        return shadowOf(side.statusView.getBackground()).getCreatedFromResId();
    }
}
