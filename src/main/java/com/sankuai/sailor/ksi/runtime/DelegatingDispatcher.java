package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;

/**
 * Forwards each call unchanged to the wrapped dispatcher, except dispatchInner.
 */
public final class DelegatingDispatcher implements EventDispatcher {
    public final EventDispatcher delegate;

    public DelegatingDispatcher(EventDispatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void dispatch(EventType eventType, String eventKey, String msg, BroadcastEvent customEvent) {
        this.delegate.dispatch(eventType, eventKey, msg, customEvent);
    }

    @Override
    public final void dispatchEvent(Object event, String eventName) {
        this.delegate.dispatchEvent(event, eventName);
    }

    /** A module's event: this build's dispatcher names an event alone, so it goes by its name (eventName). */
    public final void dispatchModuleEvent(Object event, String module, String eventName) {
        this.delegate.dispatchEvent(event, eventName);
    }

    @Override
    public final void dispatchInner(String eventKey, String msg) {
        // Argument order is swapped: the second string goes first into dispatchEvent.
        this.delegate.dispatchEvent(msg, eventKey);
    }

    public final void dispatchCommonEvent(BroadcastEvent broadcastEvent) {
        this.delegate.dispatch(EventType.COMMON_EVENT, null, null, broadcastEvent);
    }
}
