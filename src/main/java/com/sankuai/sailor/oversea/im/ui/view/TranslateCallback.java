/*
 * Receives the result of a translation request for a batch of chat messages and writes the outcome
 * into each message's extras. It uses the fragment's translateMap, which maps a message id string
 * to translated text. On error it clears loading, shows the original only where no translation is
 * cached, redraws the list and may show a toast. On success it caches non-empty texts, sets
 * show_origin on every message, refreshes each one and scrolls to the last message.
 */
package com.sankuai.sailor.oversea.im.ui.view;

import android.text.TextUtils;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.sankuai.sailor.infra.commons.utils.ToastUtil2;
import com.sankuai.sailor.infra.base.network.bean.TranslateInfo;
import com.sankuai.sailor.oversea.im.init.TranslateManager;
import com.sankuai.sailor.oversea.im.utils.ListViewScrollUtils;

import java.util.List;

public final class TranslateCallback implements TranslateManager.TranslateCallback {
    public final IMSessionFragment fragment;
    public final List<com.sankuai.xm.imui.session.entity.ChatMessage> messages;
    /**
     * Decides whether a failure is shown to the user as a toast.
     */
    public final boolean showErrorToast;

    public TranslateCallback(IMSessionFragment fragment, List<com.sankuai.xm.imui.session.entity.ChatMessage> messages, boolean showErrorToast) {
        this.fragment = fragment;
        this.messages = messages;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onError(Throwable throwable) {
        com.dianping.codelog.Utils.SLLogger.warn("IMSessionFragment", ArithmeticStringAndBufferSteps.appendMessage(throwable, new StringBuilder("requestTranslateService ")), throwable);
        for (com.sankuai.xm.imui.session.entity.ChatMessage chatMessage : messages) {
            long msgId = chatMessage.getMessage().getMsgId();
            // A translation cached earlier survives the error. If message 42 already has text, it
            // keeps that text with show_origin false; a message without text gets show_origin true
            // and null text.
            String translateText = fragment.translateMap.get(String.valueOf(msgId));
            chatMessage.getExtras().putBoolean("im_text_msg_need_show_loading", false);
            chatMessage.getExtras().putBoolean("im_text_msg_show_origin", TextUtils.isEmpty(translateText));
            chatMessage.getExtras().putString("im_text_msg_translate_text", translateText);
        }
        fragment.notifyListChanged();
        if (showErrorToast) {
            ToastUtil2.showToast(fragment.getSafeContext(), fragment.i18nClient.translateOrDefault("IM_auto_translation_error", "Network failure, please try again later"));
        }
    }

    @Override
    public void onSuccess(List<TranslateInfo> data) {
        if (data != null) {
            for (TranslateInfo translateInfo : data) {
                // Empty texts are skipped, so they never overwrite a translation already in the
                // map.
                if (TextUtils.isEmpty(translateInfo.text)) {
                    continue;
                }
                fragment.translateMap.put(String.valueOf(translateInfo.msgId), translateInfo.text);
            }
        }
        // Unlike onError, show_origin is always true here, and each message's bubble is refreshed.
        for (com.sankuai.xm.imui.session.entity.ChatMessage chatMessage : messages) {
            long msgId = chatMessage.getMessage().getMsgId();
            String translateText = fragment.translateMap.get(String.valueOf(msgId));
            chatMessage.getExtras().putBoolean("im_text_msg_need_show_loading", false);
            chatMessage.getExtras().putBoolean("im_text_msg_show_origin", true);
            chatMessage.getExtras().putString("im_text_msg_translate_text", translateText);
            fragment.refreshMessage(chatMessage.getMsgKey());
        }
        // Scrolling is posted with a 50 ms delay by ListViewScrollUtils.
        ListViewScrollUtils.scrollToLastMessage(fragment.getListView(), fragment.getUiMessageList());
        // Only a null list counts as failure for the toast; an empty list shows none.
        if (data == null &&  showErrorToast) {
            ToastUtil2.showToast(fragment.getSafeContext(), fragment.i18nClient.translateOrDefault("IM_auto_translation_error", "Network failure, please try again later"));
        }
    }
}
