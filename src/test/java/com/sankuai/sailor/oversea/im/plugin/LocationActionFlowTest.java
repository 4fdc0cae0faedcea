package com.sankuai.sailor.oversea.im.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat's location quick action: a tap opens the address selection page; the place the courier picks there
 * (the page's "imPickLocationSuccess" broadcast) goes to the customer as a location message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LocationActionFlowTest {

    @Test
    public void aPickedPlaceIsSentToTheCustomerAsALocation() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                QuickActionPlugin quickActions = screen.findViewById(ImViewIdResources.quick_action_plugin);
                assertEquals(3, quickActions.container.getChildCount());
                quickActions.container.getChildAt(2).performClick();
                Intent page = ImFlowSetup.nextStarted(screen);
                assertEquals("mach_pro_sailor_c_address_select_page", page.getData().getQueryParameter("mach_bundle_name"));

                Bundle place = new Bundle();
                place.putString("longitude", "-46.63");
                place.putString("latitude", "-23.55");
                place.putString("address", "5 Main St");
                LocalBroadcastManager.getInstance(screen).sendBroadcastSync(new Intent("imPickLocationSuccess").putExtra("data", place));
                JSONObject sent = new JSONObject(customer.nextMessage());
                assertEquals(LocationMessage.class.getName(), sent.getString("type"));
                JSONObject body = new JSONObject(sent.getString("body"));
                assertEquals(-23.55, body.getDouble("latitude"), 1e-9);
                assertTrue(body.toString(), body.toString().contains("5 Main St"));
            }
        }
    }
}
