/*
 * Delivers one payload to every listener registered under a bizId, calling each listener's
 * onMessage with the payload and event name; the map it reads is the caller's own map, held by
 * reference.
 */
package com.meituan.msi.pike;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class MessageDispatchTask implements Runnable {

    public final HashMap listeners;
    public final Object payload;
    public final String eventName, bizId;

    public MessageDispatchTask(HashMap listeners, String bizId, String eventName, Object payload) {
        this.listeners = listeners;
        this.bizId = bizId;
        this.eventName = eventName;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // if listeners for event is empty, we should return.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // Only the Set under this task's bizId is used; a missing or empty set ends the run
        // silently.
        Object listenerSet = listeners.get(bizId);
        if (listenerSet == null || ((Set) listenerSet).isEmpty()) {
            return;
        }

        Iterator iterator = ((Set) listenerSet).iterator();
        while (iterator.hasNext()) {
            PikeUtils.MessageListener messageListener = (PikeUtils.MessageListener) iterator.next();
            messageListener.onMessage(payload, eventName);
        }

    }
}
