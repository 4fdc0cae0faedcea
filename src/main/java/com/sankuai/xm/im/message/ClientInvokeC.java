/*
 * Adapts a listener to the consumer interface, so each listener it is applied to receives
 * onMessagesCleared.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;

public final class ClientInvokeC implements CollectionUtils2.ObjectConsumer<IMClient.Listener> {
    @Override
    public final void accept(IMClient.Listener IMClientListener) {
        IMClientListener.onMessagesCleared();
    }
}
