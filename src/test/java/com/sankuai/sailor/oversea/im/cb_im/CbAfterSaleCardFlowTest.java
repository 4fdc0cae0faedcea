package com.sankuai.sailor.oversea.im.cb_im;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.cb_im.ui.view.BIMSessionFragment;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The merchant chat's after-sale card (general message type 1001): its title and one row a missing product with
 * its name, its spec and the count refunded, rows parted by a divider; a card without content shows its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CbAfterSaleCardFlowTest {

    @Test
    public void anAfterSaleCardListsTheMissingProducts() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            BIMSessionFragment chatFragment = ImFlowSetup.openMerchantChat(server);
            try (ImFlowSetup.Peer merchant = new ImFlowSetup.Peer(server, 3001, "m")) {
                ImFlowSetup.sendCard(merchant, chatFragment, "m-4", 1001, new JSONObject().put("title", "Items missing")
                        .put("content", new JSONObject().put("afterSaleId", "as-6").put("afterSaleOrderProductDTOList", new JSONArray()
                                .put(new JSONObject().put("name", "Noodles").put("spec", "Large").put("refundCount", 2))
                                .put(new JSONObject().put("name", "Tea").put("refundCount", 1)))));
                ImFlowSetup.waitFor(() -> !chatFragment.getUiMessageList().isEmpty());
                View row = chatFragment.listAdapter.getView(0, null, chatFragment.getListView());
                assertEquals("Items missing", ((TextView) row.findViewById(ImViewIdResources.tv_title)).getText().toString());
                ViewGroup items = row.findViewById(ImViewIdResources.ll_missing_items_container);
                // two rows and the divider between them
                assertEquals(3, items.getChildCount());
                View first = items.getChildAt(0);
                assertEquals("Noodles", ((TextView) first.findViewById(ImViewIdResources.tv_product_name)).getText().toString());
                assertEquals("Large", ((TextView) first.findViewById(ImViewIdResources.tv_product_desc)).getText().toString());
                assertEquals("x2", ((TextView) first.findViewById(ImViewIdResources.tv_product_quantity)).getText().toString());
                View second = items.getChildAt(2);
                assertEquals(View.GONE, second.findViewById(ImViewIdResources.tv_product_desc).getVisibility());

                // A card without content still shows its title.
                ImFlowSetup.sendCard(merchant, chatFragment, "m-5", 1001, new JSONObject().put("title", "Items late"));
                ImFlowSetup.waitFor(() -> chatFragment.getUiMessageList().size() == 2);
                View bare = chatFragment.listAdapter.getView(1, null, chatFragment.getListView());
                for (View shown = bare.findViewById(ImViewIdResources.tv_title); shown != null; shown = (View) shown.getParent()) {
                    assertEquals(View.VISIBLE, shown.getVisibility());
                }
            }
        }
    }
}
