package com.sankuai.sailor.oversea.im.cb_im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.BIMSessionFragment;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * The merchant chat's cards: a merchant's notification card (general message type 1002) shows as the card its
 * handler draws, with its title and message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CbCardFlowTest {

    @Test
    public void aMerchantsNotificationCardShowsItsTitleAndMessage() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Router.startUri(activity, "sailord://app.example/merchantIMPage?userDxUid=2001&shopId=77&merchantPubId=3001&orderViewId=9001");
            Intent chat = ImFlowSetup.nextStarted(activity);
            SessionId session = SessionId.fromKey(chat.getStringExtra(SessionActivity.EXTRA_SESSION_KEY));
            SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, chat).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            BIMSessionFragment chatFragment = (BIMSessionFragment) screen.getSupportFragmentManager().getFragments().get(0);
            ImFlowSetup.signIn(activity.getApplication(), server);
            try (ImFlowSetup.Peer merchant = new ImFlowSetup.Peer(server, 3001, "m")) {
                GeneralMessage card = new GeneralMessage();
                card.setType(1002);
                card.setData(new JSONObject().put("title", "Refund requested")
                        .put("content", new JSONObject().put("message", "Two items are missing")).toString()
                        .getBytes(StandardCharsets.UTF_8));
                card.setFromUid(3001);
                card.setToUid(1001);
                card.setMsgUuid("m-2");
                card.setCategory(session.getCategory());
                card.setPeerAppId((short) 75);
                card.setChannel(session.getChannel());
                card.setSID(session.getSid());
                merchant.out.println(new JSONObject().put("cmd", "send").put("to", 1001)
                        .put("type", GeneralMessage.class.getName()).put("body", new Gson().toJson(card)));
                ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());
                View row = chatFragment.listAdapter.getView(0, null, chatFragment.getListView());
                assertEquals("Refund requested", ((TextView) row.findViewById(ImViewIdResources.tv_title)).getText().toString());
                assertEquals("Two items are missing",
                        ((TextView) row.findViewById(ImViewIdResources.tv_content_first)).getText().toString());
            }
        }
    }
}
