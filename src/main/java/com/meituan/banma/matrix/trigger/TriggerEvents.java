package com.meituan.banma.matrix.trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * The events gathered until the next scan result takes them.
 */
public class TriggerEvents {
    public final List<TriggerEvent> events = new ArrayList<>();

    public synchronized void addEvent(TriggerEvent event) {
        events.add(event);
    }
}
