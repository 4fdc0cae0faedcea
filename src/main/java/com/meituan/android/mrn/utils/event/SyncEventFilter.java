/*
 * Lets a receiver refuse objects routed to the immediate dispatch path of EventBus.
 */
package com.meituan.android.mrn.utils.event;

public interface SyncEventFilter {
    boolean accepts(Object event);
}
