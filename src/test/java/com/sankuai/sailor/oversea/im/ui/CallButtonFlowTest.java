package com.sankuai.sailor.oversea.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.init.ImSessionStarter;
import com.sankuai.sailor.oversea.im.ui.adapter.IMTitleBarAdapter;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's phone button, the app on the start's stand-ins: the chat's title shows the customer's name, and while the delivery is under way the phone
 * button shows; tapped, it asks the back end for the waybill's call channels: with none, the courier is told the call
 * failed; with only the phone channel allowed, the dialer opens with the customer's number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallButtonFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    /** The order fields of a chat of a delivery under way (status 20). */
    public static JSONObject orderChat() throws Exception {
        return new JSONObject()
                .put("title", new JSONObject().put("name", "Ana").put("recipientName", "Ana")
                        .put("recipientPhone", "+5511999990000"))
                .put("deliveryTaskDTO", new JSONObject().put("deliveryTaskId", 77).put("waybillId", "W-9001")
                        .put("senderName", "Noodles").put("status", 20))
                .put("courierBanner", new JSONObject().put("merchantName", "Noodles").put("userAddress", "5 Main St")
                        .put("shopSeq", "12").put("orderLink", "sailord://app.example/orderdetail?orderViewId=9001"));
    }

    @Test
    public void thePhoneButtonDialsTheCustomerOnlyOverAnAllowedPhoneChannel() throws Exception {
        ImServerStandIn server = standIns.im;
        server.setChatInfo(orderChat());
        ImFlowSetup.startOn(standIns);
        SessionActivity screen = ImFlowSetup.openChat(server);
        IMTitleBarAdapter bar = ((IMSessionFragment) screen.getSessionFragment()).titleBarAdapter;
        assertEquals("Ana", bar.titleView.getText().toString());
        assertEquals(View.VISIBLE, bar.rightButton.getVisibility());

        bar.rightButton.performClick();
        String failed = "The call failed. Please try sending a message to the customer.";
        for (int i = 0; i < 10 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ImFlowSetup.nextStarted(screen);
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        server.setCallChannels("phone");
        bar.rightButton.performClick();
        Intent dial = ImFlowSetup.nextStarted(screen);
        for (int i = 0; i < 5 && dial != null && !Intent.ACTION_DIAL.equals(dial.getAction()); i++) {
            dial = ImFlowSetup.nextStarted(screen);
        }
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+5511999990000", dial.getDataString());
        assertTrue(ImSessionStarter.getInstance().getPendingList().contains("phone"));
    }
}
