/*
 * Carries an int code and an optional string message. The obtain factory builds an event with the
 * code set, and the message stays null until setMessage is called. The values from
 * ServerClock.now() and Collections.emptyMap() inside obtain are discarded.
 */
package com.sankuai.waimai.touchmatrix.event;

import com.meituan.android.time.ServerClock;

import java.util.Collections;

public final class TouchEvent {

    public static TouchEvent obtain(int eventCode) {
        ServerClock.now();
        TouchEvent event = new TouchEvent(0);
        event.code = eventCode;
        Collections.emptyMap();
        return event;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public String message;

    public int code;

    public final String getMessage() {
        return message;
    }

    public final int getCode() {
        return code;
    }

    public TouchEvent() {
        throw null;
    }

    /**
     * The argument is not read; obtain passes 0.
     */
    public TouchEvent(int ignored) {
    }
}
