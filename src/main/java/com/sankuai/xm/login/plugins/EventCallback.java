/*
 * Consumer passed to forEach over listeners that executes each EventTask it receives and skips
 * null entries.
 */
package com.sankuai.xm.login.plugins;

import com.sankuai.xm.base.event.EventTask;
import com.sankuai.xm.base.util.CollectionUtils2.ObjectConsumer;

public final class EventCallback implements ObjectConsumer<EventTask> {
    @Override
    public final void accept(EventTask obj) {
        EventTask eventTask = (EventTask) obj;
        if (eventTask != null) {
            eventTask.execute();
        }
    }
}
