/*
 * Deferred delivery unit that EventBus.post hands to schedule. It captures the bus, the key, the
 * receiver, the objects and the sink, and run replays them through dispatchAll.
 */
package com.meituan.android.mrn.utils.event;

import com.sankuai.sailor.infra.middleware.upgrade.CommonUtils2;

import java.util.ArrayList;

public final class EventDispatchTask implements Runnable {
    public final EventBus bus;
    public final String eventName;
    /**
     * Holds the receiver; run casts it back to EventReceiver.
     */
    public final Object event;
    public final ArrayList list;

    public final CommonUtils2 sink;

    public EventDispatchTask(EventBus bus, String eventName, EventReceiver event, ArrayList list, CommonUtils2 sink) {
        super();
        this.bus = bus;
        this.eventName = eventName;
        this.event = event;
        this.list = list;
        this.sink = sink;
    }

    @Override
    public final void run() {
        ArrayList list = this.list;
        this.bus.dispatchAll(this.eventName, (EventReceiver)this.event, list, this.sink);
    }
}
