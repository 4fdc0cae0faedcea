/*
 * Tracks pointer velocity across one gesture with a platform VelocityTracker, which is obtained
 * lazily on the first event. On up or cancel it computes the velocity, keeps it in velocityX and
 * velocityY until the next release, and recycles the tracker so the next gesture starts fresh.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.Nullable;

public final class VelocityHelper {
    public float velocityX;
    public float velocityY;

    @Nullable
    public VelocityTracker tracker;

    public final float getVelocityX() {
        return velocityX;
    }

    public final float getVelocityY() {
        return velocityY;
    }

    public final void addMotionEvent(MotionEvent motionEvent) {
        int actionCode = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(motionEvent);

        if (actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_CANCEL) {
            // A unit of 1 gives pixels per millisecond rather than per second.
            tracker.computeCurrentVelocity(1);
            velocityX = tracker.getXVelocity();
            velocityY = tracker.getYVelocity();
            if (tracker != null) {
                tracker.recycle();
                tracker = null;
            }
        }
    }
}
