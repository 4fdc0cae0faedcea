/*
 * Carries a batch of unread messages and the sync flag from ImPushReceiver to the listener
 * registry, forwarding both unchanged when the posted task runs.
 */
package com.sankuai.sailor.oversea.im.push;

import com.sankuai.sailor.oversea.im.init.ImPushListenerRegistry;

import java.util.ArrayList;

public final class UnreadMessagesTask implements Runnable {
    public final ArrayList unreadMessages;
    public final boolean isSync;

    public UnreadMessagesTask(ArrayList unreadMessages, boolean isSync) {
        this.unreadMessages = unreadMessages;
        this.isSync = isSync;
    }

    @Override
    public final void run() {
        ImPushListenerRegistry.getInstance().notifyListeners(this.unreadMessages, this.isSync);
    }
}
