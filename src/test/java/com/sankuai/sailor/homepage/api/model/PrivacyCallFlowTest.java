package com.sankuai.sailor.homepage.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorDynamicDialog;
import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ui.CallButtonFlowTest;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.xm.imui.session.SessionActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Calling the customer of an order whose customer keeps the number private, the app on the start's stand-ins: the
 * app binds the courier's contact number to the order's privacy number at the courier back end and opens the privacy
 * call alert with that number; a bind the back end refuses dials the customer's real number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PrivacyCallFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void theCallGoesThroughTheOrdersPrivacyNumberAndARefusedBindDialsTheRealNumber() throws Exception {
        // The start's config server switches the privacy number on; the app fetched its config as it started.
        ImFlowSetup.waitFor(() -> CourierConfig.getInstance().getBoolean("privacyNumSwitch", false));
        JSONObject courier = standIns.courier.courier();
        courier.put("countryCode", "55").put("mobile", "11900001111").put("contactCountryCode", "55").put("contactMobile", "11900002222");
        JSONObject chat = CallButtonFlowTest.orderChat();
        chat.getJSONObject("deliveryTaskDTO").put("userOpenPhoneProtect", 1).put("platformOrderId", "9001");
        standIns.im.setChatInfo(chat);
        standIns.im.setCallChannels("phone");
        ImFlowSetup.startOn(standIns);
        SessionActivity screen = ImFlowSetup.openChat(standIns.im);
        // The courier loads as the main screen loads it, with the privacy number service's state and contact number.
        CourierManageModel.getInstance().fetchCourierInfo();
        ImFlowSetup.waitFor(() -> PrivacyPhoneModel.getCachedOutgoingPhone() != null
                && "1".equals(CourierCipStorage.getInstance().getString("SLPrivacyNumServiceAvailabilityKey", null)));
        View phoneButton = ((IMSessionFragment) screen.getSessionFragment()).titleBarAdapter.rightButton;

        phoneButton.performClick();
        ImFlowSetup.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SailorDynamicDialog);
        String privacyNumber = standIns.privacyPhone.numberOf("77");
        assertNotNull(privacyNumber);
        Field data = SailorDynamicDialog.class.getDeclaredField("mMachMap");
        data.setAccessible(true);
        MachMap alert = (MachMap) data.get(ShadowDialog.getLatestDialog());
        assertEquals(privacyNumber, alert.get("privacyPhoneNumber"));
        assertEquals("11900002222", alert.get("courierPhoneNumber"));

        // The courier's contact number changed elsewhere: the number the app still binds is no longer the courier's.
        synchronized (courier) {
            courier.put("contactMobile", "11900003333");
        }
        phoneButton.performClick();
        Intent dial = ImFlowSetup.nextStarted(screen);
        for (int i = 0; i < 5 && dial != null && !Intent.ACTION_DIAL.equals(dial.getAction()); i++) {
            dial = ImFlowSetup.nextStarted(screen);
        }
        assertEquals("tel:+5511999990000", dial.getDataString());
    }
}
