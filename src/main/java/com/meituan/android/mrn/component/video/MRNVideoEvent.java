/*
 * Carries a video state change from native code to JavaScript. obtain builds an event for a view
 * id, and the event type picks the name used both by getEventName and when dispatching with the
 * optional payload.
 */
package com.meituan.android.mrn.component.video;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class MRNVideoEvent extends Event<MRNVideoEvent> {

    public int eventType;
    public WritableMap payload;

    public static MRNVideoEvent obtain(final int id,
                                final int eventType,
                                @Nullable final WritableMap payload) {
        final MRNVideoEvent ee = new MRNVideoEvent();
        // Type 0 is stored as 1, so both map to the same event name; each call to obtain also
        // allocates a fresh event rather than reusing one.
        ee.eventType = eventType == 0 ? 1 : eventType;
        ee.payload = payload;
        ee.init(id);
        return ee;
    }

    @Override
    public String getEventName() {
        return androidx.camera.core.impl.utils.VideoEventAndStringSteps.videoEventName(eventType);
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(f(), androidx.camera.core.impl.utils.VideoEventAndStringSteps.videoEventName(eventType), payload);
    }
}
