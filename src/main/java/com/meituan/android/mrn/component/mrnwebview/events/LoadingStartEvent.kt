/*
 * Emits the React Native UI event topLoadingStart, carrying a WritableMap, for the view identified
 * by viewTag.
 */
package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class LoadingStartEvent(viewTag: Int, val params: WritableMap) : Event<LoadingStartEvent>(viewTag) {

    override fun getEventName(): String {
        return "topLoadingStart"
    }

    override fun canCoalesce(): Boolean {
        return false
    }

    override fun getCoalescingKey(): Short {
        return 0
    }

    /**
     * receiveEvent forwards the tag, event name and params to the JavaScript side, and it is
     * called once for each event because canCoalesce is false.
     */
    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, params)
    }
}
