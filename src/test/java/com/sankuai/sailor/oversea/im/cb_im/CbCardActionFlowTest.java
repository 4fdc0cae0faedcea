package com.sankuai.sailor.oversea.im.cb_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.BIMSessionFragment;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The merchant card's buttons: on a merchant's refusal of a refund (card business type 100005) the courier's
 * "Dispute" button sends the dispute of that after-sale to the courier back end (the app on the start's stand-ins);
 * a button already used is disabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CbCardActionFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theDisputeButtonSendsTheDisputeOfTheAfterSale() throws Exception {
        ImServerStandIn server = standIns.im;
        ImFlowSetup.startOn(standIns);
        BIMSessionFragment chatFragment = ImFlowSetup.openMerchantChat(server);
        try (ImFlowSetup.Peer merchant = new ImFlowSetup.Peer(server, 3001, "m")) {
            ImFlowSetup.sendCard(merchant, chatFragment, "m-3", 1002, new JSONObject().put("bizType", 100005)
                    .put("title", "Refund refused")
                    .put("content", new JSONObject().put("message", "The shop refused the refund")
                            .put("orderViewId", "9001").put("afterSaleId", "as-5"))
                    .put("actions", new JSONObject().put("items", new JSONArray()
                            .put(new JSONObject().put("id", 1).put("name", "Dispute").put("type", "positive"))
                            .put(new JSONObject().put("id", 2).put("name", "Accept").put("type", "negative").put("status", 1)))));
            ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());
            View row = chatFragment.listAdapter.getView(0, null, chatFragment.getListView());
            ViewGroup actions = row.findViewById(ImViewIdResources.ll_actions);
            assertEquals(2, actions.getChildCount());
            TextView dispute = (TextView) actions.getChildAt(0);
            assertEquals("Dispute", dispute.getText().toString());
            assertFalse(actions.getChildAt(1).isEnabled());

            dispute.performClick();
            ImFlowSetup.waitFor(() -> !server.afterSaleRequests().isEmpty());
            JSONObject sent = server.afterSaleRequests().get(0);
            assertEquals("/api/v1/order/aftersale/dispute", sent.getString("path"));
            assertEquals("9001", sent.getString("orderViewId"));
            assertEquals("as-5", sent.getJSONArray("afterSaleIdList").getString(0));
            assertEquals(1, sent.getInt("disputeSource"));
        }
    }
}
