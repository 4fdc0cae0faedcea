package com.sankuai.sailor.oversea.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The rider-customer chat opened from the app's route: impage asks the IM server for the session info and opens the
 * chat screen of that order's session; there a typed message sent with the send button goes over the long link to the
 * customer and joins the list, and the customer's reply joins it too; the chat opened again shows them from the
 * message database in the order they were sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ImPageFlowTest {

    @Test
    public void impageRouteOpensTheChatScreenThatSends() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // An order id that is no number asks for no session info and opens no chat.
            Router.startUri(activity, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=abc");
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(ImSessionStarter.getInstance().getImCommonInfo());
            Router.startUri(activity, "sailord://app.example/impage?userDxUid=2001&courierDxUid=1001&orderViewId=9001");
            Intent chat = ImFlowSetup.nextStarted(activity);
            assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(2001L, ImSessionStarter.getInstance().getDxUid());
            assertTrue(ImSessionStarter.getInstance().getImCommonInfo().currentTime > 0);
            SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, chat).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            SessionFragment chatFragment = (SessionFragment) screen.getSupportFragmentManager().getFragments().get(0);
            assertTrue(chatFragment.isResumed());

            ImFlowSetup.signIn(activity.getApplication(), server);
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                EditText input = ((DefaultSendPanelAdapter) chatFragment.sendPanelAdapterBase).getInputEditorPlugin().getEditText();
                input.setText("At the door");
                screen.findViewById(ViewIdRes.send_btn).performClick();
                JSONObject body = new JSONObject(new JSONObject(customer.in.readLine()).getString("body"));
                assertEquals("At the door", body.getString("text"));
                assertEquals("", input.getText().toString());
                // The customer's reply in the same session joins the list after the sent message.
                body.put("fromUid", 2001).put("toUid", 1001).put("msgUuid", "r-1").put("text", "Thanks");
                customer.sendText(body.toString());
                ImFlowSetup.waitFor(() -> chatFragment.getUiMessageList().size() >= 2);
                assertEquals("Thanks", ((TextMessage) chatFragment.getUiMessageList().get(1).getMessage()).getText());
                input.setText("Coming up");
                screen.findViewById(ViewIdRes.send_btn).performClick();
                assertTrue(customer.nextMessage().contains("Coming up"));
            }
            // Opened again, the chat shows the messages from the message database in the order they were sent.
            SessionActivity again = Robolectric.buildActivity(SessionActivity.class, chat).setup().get();
            SessionFragment history = (SessionFragment) again.getSupportFragmentManager().getFragments().get(0);
            ImFlowSetup.waitFor(() -> history.getUiMessageList().size() >= 3);
            assertEquals("At the door", ((TextMessage) history.getUiMessageList().get(0).getMessage()).getText());
            assertEquals("Thanks", ((TextMessage) history.getUiMessageList().get(1).getMessage()).getText());
            assertEquals("Coming up", ((TextMessage) history.getUiMessageList().get(2).getMessage()).getText());
        }
    }
}
