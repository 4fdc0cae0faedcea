/*
 * Wraps a WritableMap payload as a React Native UI event named topLoadingError, addressed to the
 * view whose tag is viewTag.
 */
package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class LoadingErrorEvent(viewTag: Int, val params: WritableMap) : Event<LoadingErrorEvent>(viewTag) {

    override fun getEventName(): String {
        return "topLoadingError"
    }

    /**
     * Returning false keeps every queued error event separate, so the coalescing key of 0 never
     * merges two of them.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun getCoalescingKey(): Short {
        return 0
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, params)
    }
}
