package com.sankuai.sailor.oversea.im.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sankuai.sailor.launcher.HostedSailorApplication;
import com.sankuai.sailor.launcher.StartStandIns;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig;
import com.sankuai.sailor.oversea.im.call.kit.CallRetryCountData;
import com.sankuai.sailor.oversea.im.call.kit.factory.CallConfigFacade;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.xm.imui.session.SessionActivity;
import com.tencent.cloud.tuikit.engine.call.TUICallDefine;
import com.tencent.cloud.tuikit.engine.call.TUICallEngine;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's in-app calls within the waybill's limits (two unanswered, one that does not get through): an
 * unanswered call and a busy customer are each counted and may be tried again; once a limit is reached the next
 * call goes to the phone channel and the dialer opens with the customer's number. A call from the customer shows
 * the line works again: the counts are cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedSailorApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallFallbackFlowTest {
    private static StartStandIns standIns;

    /** Before Robolectric makes the app, as StartApp does. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StartStandIns();
    }

    @Test
    public void unansweredAndBusyCallsAreRetriedUntilTheLimitThenThePhoneIsUsed() throws Exception {
        standIns.im.setCallLimits(1, 2);
        SessionActivity screen = ChatCallFlowTest.callableChat(standIns);
        TUICallEngine engine = TUICallEngine.createInstance(null);

        ChatCallFlowTest.call(screen);
        ImFlowSetup.waitFor(() -> "c_2001".equals(engine.peer()));
        engine.otherSide("c_2001").noAnswer();
        ImFlowSetup.waitFor(() -> "The customer did not respond".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new CallRetryCountData(0, 1), counts());

        ChatCallFlowTest.call(screen);
        ImFlowSetup.waitFor(() -> "c_2001".equals(engine.peer()));
        engine.otherSide("c_2001").busy();
        ImFlowSetup.waitFor(() -> new CallRetryCountData(1, 1).equals(counts()));
        assertEquals("The customer is busy", ShadowToast.getTextOfLatestToast());

        ((IMSessionFragment) screen.getSessionFragment()).titleBarAdapter.rightButton.performClick();
        Intent dial = null;
        for (int i = 0; i < 8 && (dial == null || !Intent.ACTION_DIAL.equals(dial.getAction())); i++) {
            dial = ImFlowSetup.nextStarted(screen);
        }
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+5511999990000", dial.getDataString());

        engine.otherSide("c_2001").call(TUICallDefine.MediaType.Audio, null);
        ImFlowSetup.waitFor(() -> new CallRetryCountData(0, 0).equals(counts()));
    }

    private static CallRetryCountData counts() {
        return CallKitConfig.getChannelCounter(CallConfigFacade.getCallSessionId(), "c_2001");
    }
}
