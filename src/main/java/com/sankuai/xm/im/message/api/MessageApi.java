package com.sankuai.xm.im.message.api;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.MsgAddition;

import java.util.List;

/**
 * The service of message additions (what is added to sent messages, such as reactions), as the IM client and the
 * web bridge reach it through the service locator. No provider of it is registered in this app.
 */
public interface MessageApi {
    /** Told of the additions the server attaches to a channel's messages (dxsdk.msgAddition). */
    interface MessageApiListener {
        void onMsgAdditionsChanged(List<MsgAddition> additions);
    }

    void queryMsgAddition(List<Long> msgIds, short channel, int category, Callback<List<MsgAddition>> callback);

    void registerApiListener(short channel, MessageApiListener listener);
}
