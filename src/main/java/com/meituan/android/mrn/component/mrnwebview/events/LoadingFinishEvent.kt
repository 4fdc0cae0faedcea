/*
 * Sends a WritableMap to JavaScript as the React Native event topLoadingFinish for the view given
 * by viewTag.
 */
package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class LoadingFinishEvent(viewTag: Int, val params: WritableMap) : Event<LoadingFinishEvent>(viewTag) {

    override fun getEventName(): String {
        return "topLoadingFinish"
    }

    /**
     * Coalescing is off, so two finish events queued for the same view are both delivered rather
     * than the older being replaced.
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
