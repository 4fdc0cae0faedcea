package com.sankuai.sailor.oversea.im.init;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.Gson;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.sailor.oversea.im.ImFlowSetup;
import com.sankuai.sailor.oversea.im.ImViewIdResources;
import com.sankuai.sailor.oversea.im.ui.view.LeftMsgBottomSideView;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.login.ImServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A customer writes in another language than the courier's: the open chat asks the back end to translate the
 * message into the courier's language and shows the translation with it, and its footer under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class TranslateFlowTest {

    @Test
    public void aMessageInAnotherLanguageIsShownWithItsTranslation() throws Exception {
        try (ImServerStandIn server = new ImServerStandIn()) {
            server.setTranslation(TranslateManager.getSystemLocale(), "Estoy en la puerta", "I am at the door");
            ImFlowSetup.startOn(server);
            SessionActivity screen = ImFlowSetup.openChat(server);
            SessionFragment chat = screen.getSessionFragment();
            TextMessage message = ImFlowSetup.text(2001, 1001, "t-1", "Estoy en la puerta");
            SessionId session = chat.getSessionId();
            message.setCategory(session.category);
            message.setPeerAppId(session.peerAppId);
            message.setChannel(session.channel);
            message.setExtension(new JSONObject().put("i18nInfo",
                    new JSONObject().put("locale", "es-ES").put("sysLocale", "es")).toString());
            try (ImFlowSetup.Peer customer = new ImFlowSetup.Peer(server, 2001, "c")) {
                customer.sendText(new Gson().toJson(message));
                ImFlowSetup.waitFor(() -> !chat.getUiMessageList().isEmpty() && "I am at the door".equals(
                        chat.getUiMessageList().get(0).getExtras().getString("im_text_msg_translate_text")));
            }
            ChatMessage shown = chat.getUiMessageList().get(0);
            assertEquals("Estoy en la puerta", shown.getExtras().getString("im_text_msg_origin_text"));
            // The translation's footer (translated by, view original) shows under it.
            View footer = chat.listAdapter.getView(0, null, chat.getListView()).findViewById(ImViewIdResources.tv_origin_translate_switch);
            while (!(footer instanceof LeftMsgBottomSideView)) {
                footer = (View) footer.getParent();
            }
            assertEquals(View.VISIBLE, footer.getVisibility());
        }
    }
}
