/*
 * Fans out lists of push results to the PushListCallback objects registered here. Separately, it
 * attaches one MessageUidResolver to IMClient as the push listener for every channel id in
 * ImChannelConfig. The listener list is a plain ArrayList shared through the singleton, with no
 * synchronization around adds, removes or notification.
 */
package com.sankuai.sailor.oversea.im.init;

import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.push.MessageUidResolver;
import com.sankuai.sailor.oversea.im.push.PushListCallback;
import com.sankuai.xm.im.IMClient;

import java.util.ArrayList;
import java.util.Iterator;

public final class ImPushListenerRegistry {
    public static volatile ImPushListenerRegistry instance;
    /**
     * Kept in insertion order, and duplicates are allowed because addListener does not check for
     * them.
     */
    public final ArrayList listeners;

    public ImPushListenerRegistry() {
        this.listeners = new ArrayList();
    }

    public static ImPushListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ImPushListenerRegistry.class) {
                if (instance == null) {
                    instance = new ImPushListenerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * The same resolver is added once per value in channelIdMap. If two names map to the same id,
     * it is added twice for that channel.
     */
    public static void registerPushCallback(MessageUidResolver messageUidResolver) {
        Iterator<Short> it = ImChannelConfig.channelIdMap.values().iterator();
        while (it.hasNext()) {
            IMClient.getInstance().addPushListener(it.next(), messageUidResolver);
        }
    }

    /**
     * Callbacks run in registration order on the caller's thread. A callback that adds or removes
     * a listener during this loop makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public final void notifyListeners(ArrayList list, boolean success) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((PushListCallback) it.next()).onResult(list, success);
        }
    }

    public final void addListener(PushListCallback pushListCallback) {
        if (pushListCallback != null) {
            this.listeners.add(pushListCallback);
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first match, so a callback added twice needs two
     * removals. Null is ignored on both add and remove.
     */
    public final void removeListener(PushListCallback pushListCallback) {
        if (pushListCallback != null) {
            this.listeners.remove(pushListCallback);
        }
    }
}
