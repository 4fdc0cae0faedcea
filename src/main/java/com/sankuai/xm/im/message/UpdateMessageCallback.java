/*
 * Completes a message update for a SessionCallback. A non-null CacheEntry is passed to
 * MessageManager.onMessageUpdated, converted to Message2, announced as changed when needNotify is
 * set, and returned to the callback. A null result reaches the callback as onSuccess(null), and
 * failures are logged and forwarded. The callback may be null; the logging and notifications still
 * happen.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.utils.MessageUtils;

public final class UpdateMessageCallback implements Callback {
    public final boolean needNotify;
    public final SessionCallback callback;
    public final MessageManager processor;

    public UpdateMessageCallback(MessageManager messageManager, boolean needNotify, final SessionCallback callback) {
        this.processor = messageManager;
        this.needNotify = needNotify;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        CacheEntry dbMessage = (CacheEntry) obj;
        if (null != dbMessage) {
            MessageManager.onMessageUpdated(processor, dbMessage, true);
            Message2 sessionIMMessage = MessageUtils.dbMessageToIMMessage(dbMessage);
            if (needNotify) {
                // The single message is wrapped in a list and sent with the flag false, the same
                // value CancelMessagesTask uses for source 0.
                MessageManager.notifyMessagesChanged(com.bumptech.glide.manager.b.listOfItem(sessionIMMessage), false);
            }
            if (null != callback) {
                callback.onSuccess(sessionIMMessage);
            }
        } else if (null != callback) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        AppHelpers.warn("MessageProcessor::updateMessage" + ", code = " + code + ",message = " + msg);
        if (null != callback) {
            callback.onFailure(code, msg);
        }
    }
}
