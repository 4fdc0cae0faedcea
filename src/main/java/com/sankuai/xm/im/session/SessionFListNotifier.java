package com.sankuai.xm.im.session;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;

import java.util.List;

/**
 * Passes the same items list, not a copy, to each listener's onSessionsChanged.
 */
public final class SessionFListNotifier implements CollectionUtils2.ObjectConsumer<IMClient.SessionChangeListener> {
    public final List items;

    public SessionFListNotifier(List items) {
        this.items = items;
    }

    @Override
    public final void accept(IMClient.SessionChangeListener line) {
        line.onSessionsChanged(items);
    }
}
