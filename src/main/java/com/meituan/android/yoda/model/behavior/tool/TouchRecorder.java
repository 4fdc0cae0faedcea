package com.meituan.android.yoda.model.behavior.tool;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The touches of the gesture in progress, copied until they are handed to the behaviour collector.
 */
public final class TouchRecorder {
    private static final ArrayList<MotionEvent> touches = new ArrayList<>();

    private TouchRecorder() {
    }

    /** Drops the touches held so far. */
    public static synchronized void reset() {
        for (MotionEvent touch : touches) {
            touch.recycle();
        }
        touches.clear();
    }
}
