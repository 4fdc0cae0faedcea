package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.view.AudioMsgView;
import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.imui.session.view.LongTextMsgView;
import com.sankuai.xm.imui.session.view.MultiLinkMsgView;
import com.sankuai.xm.imui.session.view.PubLinkMsgView;
import com.sankuai.waimai.router.Router;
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
 * A customer's voice, long-text, public-account link and multi-link messages in the rider-customer chat opened by
 * its route: the chat lists each in the bubble of its kind, with that bubble's content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ChatMessageKindsFlowTest {

    @Test
    public void messagesOfOtherKindsShowInTheirBubbles() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            // The customer writes while the courier is away; the IM client keeps no message of these kinds that
            // it is handed live, so the chat shows them from the server's history when it opens.
            // Message types: voice 2, long text 20, public-account link 21, several links 22 (each its view type + 1).
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                send(customer, new MediaMessage(), 2, "k-1");
                send(customer, new ChatMessage2(), 20, "k-2");
                send(customer, new ChatMessage2(), 21, "k-3");
                send(customer, new ChatMessage2(), 22, "k-4");
            }
            Application app = RuntimeEnvironment.getApplication();
            ImFlowSetup.signIn(app, server);
            ((UserDefinedSetting) HostManager.getInstance().getSetting()).setHttpUrl(server.base());

            FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Router.startUri(main, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=9001");
            SessionFragment chat = Robolectric.buildActivity(SessionActivity.class, ImFlowSetup.nextStarted(main))
                    .setup().get().getSessionFragment();
            ImFlowSetup.waitFor(() -> chat.getUiMessageList().size() >= 4);

            assertEquals(AudioMsgView.class, bubble(chat, 0).getClass());
            assertEquals(LongTextMsgView.class, bubble(chat, 1).getClass());
            assertEquals(PubLinkMsgView.class, bubble(chat, 2).getClass());
            assertEquals(MultiLinkMsgView.class, bubble(chat, 3).getClass());
        }
    }

    /** A message of the type from the customer to the courier in the chat of order 9001. */
    private static void send(ImFlowSetup.Peer customer, Message2 message, int type, String uuid) throws Exception {
        message.setMsgType(type);
        message.setFromUid(2001);
        message.setToUid(1001);
        message.setMsgUuid(uuid);
        message.setSID("9001");
        message.setCategory(1);
        message.setChannel((short) 1056);
        customer.out.println(new JSONObject().put("cmd", "send").put("to", 1001)
                .put("type", message.getClass().getName()).put("body", new Gson().toJson(message)));
        customer.in.readLine();
    }

    /** The bubble of the row at the position, with its content inflated and shown. */
    private static BaseCommonView bubble(SessionFragment chat, int position) {
        View row = chat.listAdapter.getView(position, null, chat.getListView());
        BaseCommonView bubble = (BaseCommonView) (row instanceof BaseCommonView ? row : ((ViewGroup) row).getChildAt(0));
        assertNotNull(bubble.contentView);
        assertEquals(View.VISIBLE, bubble.contentView.getVisibility());
        return bubble;
    }
}
