package com.sankuai.sailor.oversea.im.cb_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.sailor.oversea.im.cb_im.init.CbIMDataKit;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.BIMSessionFragment;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.CbRightMsgBottomSideView;
import com.sankuai.waimai.router.Router;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The rider-merchant chat opened from the app's route: merchantIMPage asks the IM server for the merchant
 * conversation info of the order and shop and opens the merchant chat (BIMSessionFragment) of that order's session,
 * where the merchant's message over the long link shows as a bubble, the courier's answer shows as sent, and a place
 * the courier picks goes to the merchant as a location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CbIMFlowTest {

    @Test
    public void merchantImPageRouteOpensTheMerchantChat() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Without a shop the server gives no conversation info, and no chat opens.
            Router.startUri(activity, "sailord://app.example/merchantIMPage?userDxUid=2001&merchantPubId=3001&orderViewId=9001");
            Intent chat = ImFlowSetup.nextStarted(activity);
            assertNull(chat);
            assertNull(CbIMDataKit.getInstance().commonInfo);
            Router.startUri(activity, "sailord://app.example/merchantIMPage?userDxUid=2001&shopId=77&merchantPubId=3001&orderViewId=9001");
            chat = ImFlowSetup.nextStarted(activity);
            assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("77", CbIMDataKit.getInstance().commonInfo.shopId);
            SessionId session = SessionId.fromKey(chat.getStringExtra(SessionActivity.EXTRA_SESSION_KEY));
            assertEquals(3001L, session.getChatId());
            assertEquals(10, session.getCategory());
            assertEquals("9001", session.getSid());
            SessionActivity screen = Robolectric.buildActivity(SessionActivity.class, chat).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            BIMSessionFragment chatFragment = (BIMSessionFragment) screen.getSupportFragmentManager().getFragments().get(0);
            assertTrue(chatFragment.isResumed());

            // Signed in on the long link, the courier gets the merchant's message of that order in the chat.
            ImFlowSetup.signIn(activity.getApplication(), server);
            try (ImFlowSetup.Peer merchant = new ImFlowSetup.Peer(server, 3001, "m")) {
                TextMessage text = TextMessage.fromText("Order is packed");
                text.setFromUid(3001);
                text.setToUid(1001);
                text.setMsgUuid("m-1");
                text.setCategory(10);
                text.setPeerAppId((short) 75);
                text.setChannel(session.getChannel());
                text.setSID("9001");
                merchant.sendText(new Gson().toJson(text));
                ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());
                assertEquals("Order is packed", ((TextMessage) chatFragment.getUiMessageList().get(0).getMessage()).getText());
                assertEquals(1, chatFragment.getListView().getAdapter().getCount());
                assertNotNull(chatFragment.getListView().getAdapter().getView(0, null, chatFragment.getListView()));
                // The courier's answer goes to the merchant, and its bubble shows it sent.
                chatFragment.sendMessage(TextMessage.fromText("Coming"));
                assertTrue(merchant.nextMessage().contains("Coming"));
                ImFlowSetup.waitFor(() -> chatFragment.getUiMessageList().size() == 2);
                android.view.ViewGroup row = (android.view.ViewGroup) chatFragment.listAdapter.getView(1, null, chatFragment.getListView());
                CbRightMsgBottomSideView side = (CbRightMsgBottomSideView) row.getChildAt(1);
                assertEquals(DrawableIds.im_pop_msg_status_sent, shadowOf(side.statusView.getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void aPickedPlaceSouthAndWestIsSentToTheMerchant() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            BIMSessionFragment chatFragment = ImFlowSetup.openMerchantChat(server);
            Bundle place = new Bundle();
            place.putString("longitude", "-46.63");
            place.putString("latitude", "-23.55");
            LocalBroadcastManager.getInstance(chatFragment.getActivity()).sendBroadcastSync(new Intent("imPickLocationSuccess").putExtra("data", place));
            ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());
            LocationMessage sent = (LocationMessage) chatFragment.getUiMessageList().get(0).getMessage();
            assertEquals(-23.55, sent.getLatitude(), 1e-9);
        }
    }

}
