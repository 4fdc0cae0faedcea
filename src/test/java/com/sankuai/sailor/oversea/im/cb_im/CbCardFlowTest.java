package com.sankuai.sailor.oversea.im.cb_im;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.BIMSessionFragment;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
            BIMSessionFragment chatFragment = ImFlowSetup.openMerchantChat(server);
            try (ImFlowSetup.Peer merchant = new ImFlowSetup.Peer(server, 3001, "m")) {
                ImFlowSetup.sendCard(merchant, chatFragment, "m-2", 1002, new JSONObject().put("title", "Refund requested")
                        .put("content", new JSONObject().put("message", "Two items are missing")));
                ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());
                View row = chatFragment.listAdapter.getView(0, null, chatFragment.getListView());
                assertEquals("Refund requested", ((TextView) row.findViewById(ImViewIdResources.tv_title)).getText().toString());
                assertEquals("Two items are missing",
                        ((TextView) row.findViewById(ImViewIdResources.tv_content_first)).getText().toString());
            }
        }
    }
}
