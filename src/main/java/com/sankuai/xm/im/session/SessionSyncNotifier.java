/*
 * Consumer that passes one fixed list of items to each session-sync listener it is applied to,
 * through onSessionsSynced.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;

import java.util.List;

public final class SessionSyncNotifier implements CollectionUtils2.ObjectConsumer<IMClient.SessionSyncListener> {
    public final List items;

    public SessionSyncNotifier(List items) {
        this.items = items;
    }

    @Override
    public final void accept(IMClient.SessionSyncListener line) {
        line.onSessionsSynced(items);
    }
}
