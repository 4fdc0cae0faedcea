/*
 * Marker interface: EventBus.post routes registered objects that carry it to the immediate
 * dispatch list.
 */
package com.meituan.android.mrn.utils.event;

public interface AsyncEvent {
}
