/*
 * Adapts a fixed status list into a per-listener action: each MsgStatusListener passed to accept
 * receives the same list through onMsgStatusChanged.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;

import java.util.List;

public final class ListNotifier implements CollectionUtils2.ObjectConsumer<IMClient.MsgStatusListener> {
    public final List list;

    public ListNotifier(List list) {
        this.list = list;
    }

    @Override
    public void accept(IMClient.MsgStatusListener msgStatusItemIMMsgStatusListener) {
        msgStatusItemIMMsgStatusListener.onMsgStatusChanged(list);
    }
}
