package com.sankuai.sailor.oversea.im.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ui.adapter.IMBannerAdapter;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat's order banner: above the messages it shows the shop and the customer's address that the chat's session
 * info gives, with the translation tip; its arrow opens the order's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class BannerFlowTest {

    @Test
    public void theBannerShowsTheOrdersShopAndAddressAndItsArrowOpensTheOrder() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            server.setChatInfo(CallButtonFlowTest.orderChat());
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            IMBannerAdapter banner = (IMBannerAdapter) screen.getSessionFragment().bannerAdapter;
            assertEquals(View.VISIBLE, banner.bannerLayout.getVisibility());
            assertEquals("Noodles", banner.merchantNameView.getText().toString());
            assertEquals("5 Main St", banner.userAddressView.getText().toString());
            assertEquals(View.VISIBLE, banner.translateTipView.getVisibility());

            banner.arrowView.performClick();
            Intent order = ImFlowSetup.nextStarted(screen);
            assertEquals("sailord://app.example/orderdetail?orderViewId=9001", order.getDataString());
        }
    }
}
