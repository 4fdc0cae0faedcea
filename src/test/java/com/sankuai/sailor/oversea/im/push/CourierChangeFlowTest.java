package com.sankuai.sailor.oversea.im.push;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The order's courier changes while its chat is open: the server's event message flags the change, and the chat's
 * input box shows the copy it carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CourierChangeFlowTest {

    @Test
    public void aCourierChangeEventShowsItsCopyInTheOpenChatsInputBox() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            IMSessionFragment chat = (IMSessionFragment) screen.getSessionFragment();
            EventMessage event = new EventMessage();
            event.setText("The order has a new courier");
            event.setFromUid(2001);
            event.setToUid(1001);
            event.setMsgUuid("e-1");
            SessionId session = chat.getSessionId();
            event.setSID(session.sid);
            event.setCategory(session.category);
            event.setPeerAppId(session.peerAppId);
            event.setChannel(session.channel);
            event.setExtension(new JSONObject().put("courier_change_flag", "true")
                    .put("courier_change_input_copy_writing", "Another courier took this order").toString());
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                customer.out.println(new JSONObject().put("cmd", "send").put("to", 1001)
                        .put("type", EventMessage.class.getName()).put("body", new Gson().toJson(event)));
                ImFlowSetup.waitFor(() -> "Another courier took this order"
                        .equals(String.valueOf(chat.sendPanelAdapter.inputView.getHint())));
            }
        }
    }
}
