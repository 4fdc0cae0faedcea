package com.alvotia.internal;

/**
 * A subscriber that EventBus2 registers for events of one type. No line hands it an event: nothing
 * implements EventBus2.
 */
public interface EventHandler<T extends BaseMarker> {
}
