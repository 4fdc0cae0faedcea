/*
 * Completes the deferred notification for a text message sent for translation. On success, the
 * first non-empty translation replaces the receiver's shared messageText. Both onSuccess and
 * onError then call showNotification with the original message, so the summary is still shown when
 * translation fails.
 */
package com.sankuai.sailor.oversea.im.push;

import android.text.TextUtils;

import com.sankuai.sailor.infra.base.network.bean.TranslateInfo;
import com.sankuai.sailor.oversea.im.init.TranslateManager;
import com.sankuai.xm.im.message.bean.TextMessage;

import java.util.List;

public final class TranslateCallback implements TranslateManager.TranslateCallback {
    public final ImPushReceiver outer;
    public final TextMessage message;

    public TranslateCallback(ImPushReceiver outer, TextMessage message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public final void onSuccess(List<TranslateInfo> data) {
        // An empty list or an empty translated text leaves messageText as the summary set in
        // onReceived.
        if (data != null && !data.isEmpty()) {
            TranslateInfo info = data.get(0);
            if (info != null && !TextUtils.isEmpty(info.text)) {
                this.outer.messageText = info.text;
                androidx.activity.LogStrings.logAppended(new StringBuilder("push translate success: "), this.outer.messageText, "SailorImSdk");
            }
        }
        this.outer.showNotification(this.message);
    }

    @Override
    public final void onError(Throwable error) {
        this.outer.showNotification(this.message);
    }
}
