/*
 * Consumer that the listener dispatcher runs for each DataMessageListener, calling onReceived with
 * a one-element list that holds this message.
 */
package com.sankuai.xm.im.message.data;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ChatMessage2;

public final class MessageNotifier implements CollectionUtils2.ObjectConsumer<IMClient.DataMessageListener> {
    public final ChatMessage2 message;

    public MessageNotifier(ChatMessage2 message, boolean control) {
        this.message = message;
    }

    @Override
    public void accept(IMClient.DataMessageListener listener) {
        listener.onReceived(com.bumptech.glide.manager.b.newListOf(message));
    }
}
