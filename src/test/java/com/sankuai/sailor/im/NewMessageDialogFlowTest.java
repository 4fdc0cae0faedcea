package com.sankuai.sailor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.im.view.dialog.NewMessageDialog;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.login.ImServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * A customer's message that reaches the courier outside the chat: over the screen the courier is on, the new-message
 * prompt asks to reply, and "Reply now" opens the chat of that order with that customer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class NewMessageDialogFlowTest {

    @Test
    public void aNewMessageOutsideTheChatPromptsAndReplyNowOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ImServerStandIn server = new ImServerStandIn()) {
            ImFlowSetup.startOn(server);
            FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ImFlowSetup.signIn(app, server);
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                customer.sendText(new Gson().toJson(ImFlowSetup.text(2001, 1001, "d-1", "I am at the gate")));
                ImFlowSetup.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewMessageDialog
                        && ShadowDialog.getLatestDialog().isShowing());
            }
            NewMessageDialog prompt = (NewMessageDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) prompt.findViewById(ViewIds.tv_title)).getText().length() > 0);
            prompt.findViewById(ViewIds.tv_button).performClick();
            // The reply click is written once, on the page whose view the prompt wrote when shown.
            String page = " page=" + AppUtil.generatePageInfoKey(prompt) + " ";
            assertTrue(ShadowLog.getLogsForTag("Statistics").stream().anyMatch(l -> l.msg.contains(" PV ") && l.msg.contains(page)));
            assertEquals(1, ShadowLog.getLogsForTag("Statistics").stream()
                    .filter(l -> l.msg.contains("bid=b_sailor_d_wda7ndad_mc") && l.msg.contains(page)).count());

            Intent chat = ImFlowSetup.nextStarted(screen);
            assertNotNull(chat);
            assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
            assertTrue(!prompt.isShowing());
        }
    }

}
