/*
 * Tracks one touch gesture. onActionDown stores the down point, and onActionMove sets hashMove
 * once the pointer has moved past the system touch slop from that point. Call onActionDown first,
 * because distances are measured from the stored down point. After hashMove is set, later moves
 * return at once, and nothing here clears the flag.
 */
package com.meituan.metrics.view.event;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.meituan.metrics.Metrics;

/**
 * touch 监听数据
 */
public class TouchRecord {
    public float mDownX;
    public float mDownY;
    public float mMoveX;
    public float mMoveY;
    public boolean hashMove;

    public void onActionDown(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
    }

    public void onActionMove(MotionEvent event) {
        if (hashMove) {
            return;
        }
        // The slop is read on each call from the ViewConfiguration of the Metrics context, in
        // pixels scaled for the display.
        int touchSlop = ViewConfiguration.get(Metrics.getInstance().getContext()).getScaledTouchSlop();
        mMoveX = event.getX();
        mMoveY = event.getY();

        float distanceX = Math.abs(mDownX - mMoveX);
        float distanceY = Math.abs(mDownY - mMoveY);
        // Either axis alone is enough. With a slop of 8, a move of 9 in x and 0 in y sets the
        // flag.
        if (distanceX > touchSlop || distanceY > touchSlop) {
            hashMove = true;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "TouchRecord{" +
                "mDownX:" + mDownX +
                ", mDownY:" + mDownY +
                ", mMoveX:" + mMoveX +
                ", mMoveY:" + mMoveY +
                ", hashMove:" + hashMove;
    }
}
