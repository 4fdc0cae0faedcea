/*
 * React Native event named onEndReached that sends the view a payload shaped as {info:
 * {distanceFromEnd}}.
 */
package com.meituan.android.mrn.component.list.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

final public class EndReachedEvent extends Event<EndReachedEvent> {
    public final int distanceFromEnd;

    public EndReachedEvent(int disableOffset, int distanceFromEnd) {
        // The Event base constructor takes this argument as the view tag the event is delivered
        // to.
        super(disableOffset);
        this.distanceFromEnd = distanceFromEnd;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        int viewTag = getViewTag();
        WritableMap data = Arguments.createMap();
        WritableMap params = Arguments.createMap();
        params.putInt("distanceFromEnd", distanceFromEnd);
        data.putMap("info", params);
        // Name and tag come from this event, so the receiver is the view whose tag was given at
        // construction.
        rctEventEmitter.receiveEvent(viewTag, getEventName(), data);
    }

    @Override
    public String getEventName() {
        return "onEndReached";
    }

}
