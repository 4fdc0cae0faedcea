package com.sankuai.sailor.oversea.im.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ui.view.IMSessionFragment;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat's phone button with in-app audio allowed: the audio call is tried first; when it cannot be placed and is
 * not retried (the call service's stand-in refuses the sign-in: code 2), the call goes to the phone channel and the
 * dialer opens with the customer's number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class CallFallbackFlowTest {

    @Test
    public void aFailedAudioCallFallsBackToThePhone() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            server.setChatInfo(CallButtonFlowTest.orderChat());
            server.setCallChannels("audio", "phone");
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            ((IMSessionFragment) screen.getSessionFragment()).titleBarAdapter.rightButton.performClick();
            Intent dial = null;
            for (int i = 0; i < 8 && (dial == null || !Intent.ACTION_DIAL.equals(dial.getAction())); i++) {
                dial = ImFlowSetup.nextStarted(screen);
            }
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:+5511999990000", dial.getDataString());
        }
    }
}
