/*
 * Pooled React Native scroll event: obtain fills a reused or new instance with a view tag, scroll
 * state, offsets, velocities and content and layout sizes, dispatch turns them into a nested map
 * under a name taken from a call on scrollState, and onDispose returns the instance to a shared
 * pool of up to four. Callers take instances from obtain, since the constructor alone leaves the
 * tag unset.
 */
package com.meituan.android.mrn.component.list.event;

import androidx.core.util.Pools;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.u;

final public class ScrollEvent extends Event<ScrollEvent> {
    /**
     * Shared by every thread that creates or disposes scroll events; when it is empty, obtain
     * builds a fresh instance.
     */
    public final static Pools.SynchronizedPool<ScrollEvent> POOL = new Pools.SynchronizedPool<>(4);

    public int scrollState;
    public double velocityX;
    public double velocityY;
    public int offsetX;
    public int offsetY;
    public int contentWidth;
    public int contentHeight;
    public int layoutWidth;
    public int layoutHeight;

    public ScrollEvent() {
    }

    public static ScrollEvent obtain(
            int tag,
            int scrollState,
            int offsetX,
            int offsetY,
            float velocityX,
            float velocityY,
            int contentWidth,
            int contentHeight,
            int layoutWidth,
            int layoutHeight) {
        // acquire returns null when the pool holds nothing.
        ScrollEvent event = POOL.acquire();
        if (event == null) {
            event = new ScrollEvent();
        }
        // Every field is overwritten below, so a pooled instance carries nothing from its last
        // use.
        event.init(tag);
        event.scrollState = scrollState;
        event.offsetX = offsetX;
        event.offsetY = offsetY;
        event.velocityX = velocityX;
        event.velocityY = velocityY;
        event.contentWidth = contentWidth;
        event.contentHeight = contentHeight;
        event.layoutWidth = layoutWidth;
        event.layoutHeight = layoutHeight;
        return event;
    }

    @Override
    public boolean canCoalesce() {
        // Only events with scrollState 1 may be merged, so every other state is delivered
        // individually.
        return scrollState == 1;
    }

    @Override
    public short getCoalescingKey() {
        // A fixed key means any two mergeable scroll events for the same view and name are treated
        // as interchangeable.
        return 0;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        final int tag = getViewTag();
        final String eventName = com.bumptech.glide.load.engine.b.f(scrollState);

        WritableMap contentInset = Arguments.createMap();
        // Insets are always reported as zero.
        contentInset.putDouble("top", 0);
        contentInset.putDouble("bottom", 0);
        contentInset.putDouble("left", 0);
        contentInset.putDouble("right", 0);

        WritableMap contentOffset = Arguments.createMap();
        contentOffset.putDouble("x", u.a(offsetX));
        contentOffset.putDouble("y", u.a(offsetY));

        WritableMap contentSize = Arguments.createMap();
        contentSize.putDouble("width", u.a(contentWidth));
        contentSize.putDouble("height", u.a(contentHeight));

        WritableMap layoutMeasurement = Arguments.createMap();
        layoutMeasurement.putDouble("width", u.a(layoutWidth));
        layoutMeasurement.putDouble("height", u.a(layoutHeight));

        WritableMap velocity = Arguments.createMap();
        // Velocities go out as given, not passed through u.a like the offsets and sizes.
        velocity.putDouble("x", velocityX);
        velocity.putDouble("y", velocityY);

        WritableMap event = Arguments.createMap();
        event.putMap("contentInset", contentInset);
        event.putMap("contentOffset", contentOffset);
        event.putMap("contentSize", contentSize);
        event.putMap("layoutMeasurement", layoutMeasurement);
        event.putMap("velocity", velocity);
        event.putInt("target", getViewTag());
        // The target repeats the view tag inside the payload.
        event.putBoolean("responderIgnoreScroll", true);

        rctEventEmitter.receiveEvent(tag, eventName, event);
    }

    @Override
    public String getEventName() {
        return com.bumptech.glide.load.engine.b.f(scrollState);
    }

    @Override
    public void onDispose() {
        // Failures while returning the event to the pool are ignored
        try {
            POOL.release(this);
        } catch (Throwable ignore){

        }
    }
}
