package com.meituan.msi.dispather;

import com.google.gson.Gson;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

/**
 * Sends API events to the JS container: dispatch for the page's events, dispatchInner for the
 * container's own keys (such as "onJumpToLink").
 */
public interface EventDispatcher {
    void dispatch(EventType eventType, String eventKey, String msg, BroadcastEvent customEvent);

    void dispatchInner(String eventKey, String msg);

    /** Sends an event (a component's JSON body, or an object sent as JSON) to the page under the event name, as a common event. */
    default void dispatchEvent(Object event, String eventName) {
        dispatch(EventType.COMMON_EVENT, eventName, event instanceof String || event instanceof org.json.JSONObject ? event.toString() : new Gson().toJson(event), null);
    }
}
