package com.sankuai.xm.im.message.data;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;

/**
 * Consumer that the listener dispatcher runs for each ClearMessageListener, calling its
 * onMessagesCleared.
 */
public final class ResultNotifier implements CollectionUtils2.ObjectConsumer<IMClient.ClearMessageListener> {
    @Override
    public void accept(IMClient.ClearMessageListener listener) {
        listener.onMessagesCleared();
    }
}
