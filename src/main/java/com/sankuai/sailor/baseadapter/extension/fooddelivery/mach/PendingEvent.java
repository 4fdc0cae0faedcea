/*
 * Holds the parameter map of one event that WorkerManager queues and later sends to the worker.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach;

import com.sankuai.waimai.machpro.base.MachMap;

public final class PendingEvent {
    public final MachMap params;

    public PendingEvent(MachMap params) {
        this.params = params;
    }
}
