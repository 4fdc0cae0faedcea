package com.alvotia.internal;

/**
 * A subscriber that EventBus2 registers for events of one type; EventRegistration is the one kind
 * (its key, the scheduler it hears on and its listener).
 */
public interface EventHandler<T extends BaseMarker> {
}
