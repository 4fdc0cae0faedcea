/*
 * Loads one message by session type and uuid from the message cache and hands it to the callback
 * as a Message2. A missing row is not an error: onSuccess is called with null, and onFailure is
 * never used.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.utils.MessageUtils;

public final class MessageLoadTask implements  Runnable {
    public final SessionCallback callback;
    public final int sessionType;
    public final String msgUuid;

    public MessageLoadTask(final int sessionType, final String msgUuid, final SessionCallback callback) {
        this.sessionType = sessionType;
        this.msgUuid = msgUuid;
        this.callback = callback;
    }

    @Override
    public void run() {
        Message2 sessionIMMessage = null;
        CacheEntry message =
                DBProxy.getInstance().getMessageCache().queryMessage(sessionType, msgUuid);
        if (null != message) {
            sessionIMMessage = MessageUtils.dbMessageToIMMessage(message);
        }
        // Called in every case, with null when queryMessage found nothing.
        callback.onSuccess(sessionIMMessage);

    }
}
