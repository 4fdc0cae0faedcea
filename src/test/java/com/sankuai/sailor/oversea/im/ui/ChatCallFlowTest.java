package com.sankuai.sailor.oversea.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.TxCallAction;
import com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.dialog.SailorIMAlert;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;
import com.tencent.cloud.tuikit.engine.call.TUICallEngine;
import com.tencent.qcloud.tuicore.TUILogin;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's phone button with in-app audio allowed, the app on the start's stand-ins: the app signs in to the call service with the call account its
 * back end gives the courier, asks for the waybill's call peer, and once the courier confirms places an audio call to
 * the customer; the customer accepts (the call begins and the pending call callbacks are done with), then hangs up
 * (the courier is told the call ended).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatCallFlowTest {

    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    /** Opens the chat of an order whose waybill may be called in-app (peer c_2001), the app on the start's stand-ins. */
    static SessionActivity callableChat(StartStandIns standIns) throws Exception {
        ImServerStandIn server = standIns.im;
        server.setChatInfo(CallButtonFlowTest.orderChat());
        server.setCallChannels("audio", "phone");
        server.setRtcInfo(new JSONObject().put("cuserID", "c_2001").put("roomId", "r-9001").put("clocale", "en"));
        ImFlowSetup.startOn(standIns);
        return ImFlowSetup.openChat(server);
    }

    /** Taps the phone button and confirms the in-app call when the app asks. */
    static void call(SessionActivity screen) throws Exception {
        ((IMSessionFragment) screen.getSessionFragment()).titleBarAdapter.rightButton.performClick();
        ImFlowSetup.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SailorIMAlert
                && ShadowDialog.getLatestDialog().isShowing());
        ((SailorIMAlert) ShadowDialog.getLatestDialog()).primaryButton.performClick();
    }

    @Test
    public void aCallFromTheChatBeginsWhenTheCustomerAcceptsAndEndsWhenTheyHangUp() throws Exception {
        call(callableChat(standIns));
        TUICallEngine engine = TUICallEngine.createInstance(null);
        ImFlowSetup.waitFor(() -> "c_2001".equals(engine.peer()));
        assertEquals("rider_1001", TUILogin.getLoginUser());
        assertNotNull(TxCallAction.Companion.getInstance().getCallStartCallback());

        engine.otherSide("c_2001").accept();
        ImFlowSetup.waitFor(() -> TxCallAction.Companion.getInstance().getCallStartCallback() == null);
        assertNull(TxCallAction.Companion.getInstance().getCallResultCallback());

        engine.otherSide("c_2001").hangUp();
        String ended = "The customer has hung up. The call has ended.";
        ImFlowSetup.waitFor(() -> ended.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(engine.peer());
    }
}
