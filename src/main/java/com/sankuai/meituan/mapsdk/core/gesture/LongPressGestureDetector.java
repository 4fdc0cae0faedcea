/*
 * Detects a long press with a delayed Handler message. A single-finger ACTION_DOWN schedules
 * message 0 for 500 ms later. If that message is still pending when it runs, the listener fires
 * with state 0 at the current event position. Moves under 10 pixels while it is pending are
 * ignored. A larger move, a second pointer, ACTION_UP or ACTION_CANCEL removes it. After a press
 * has fired, later moves report state 1. ACTION_UP and ACTION_CANCEL report state 2 to any set
 * listener. handleTouch always returns false, so it never claims the event.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

@UiThread
public final class LongPressGestureDetector extends BaseGestureDetector<LongPressGestureDetector.LongPressListener> {

    // 已触发长按事件
    public boolean longPressTriggered;

    // 处理长按事件句柄
    public final Handler longPressHandler;

    // 上次DOWN的MotionEvent事件
    public MotionEvent lastDownEvent;

    public LongPressGestureDetector(@NonNull Context context, @NonNull AndroidGesturesManager manager) {
        super(context, manager);
        this.longPressTriggered = false;
        // A Handler built with only a callback binds to the constructing thread's Looper, so the
        // long-press callback runs on that thread.
        this.longPressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (listener != null) {
                    MotionEvent currentMotionEvent = getCurrentEvent();
                    // Before any event has been handled there is no current event, and nothing
                    // fires.
                    if (currentMotionEvent == null) {
                        return false;
                    }
                    // Set before the callback, so later moves report state 1 instead of
                    // cancelling.
                    longPressTriggered = true;
                    listener.onLongPress((int) currentMotionEvent.getX(), (int) currentMotionEvent.getY(), 0);
                }
                return false;
            }
        });
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() <= 1) {
                    if (lastDownEvent != null) {
                        lastDownEvent.recycle();
                        lastDownEvent = null;
                    }
                    lastDownEvent = MotionEvent.obtain(event);
                    // The delay is in milliseconds, so a press must be held 500 ms with no
                    // cancelling event to trigger.
                    longPressHandler.sendEmptyMessageDelayed(0, 500);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If no down was recorded, the first move becomes the reference point, giving a
                // distance of 0.
                if (lastDownEvent == null) {
                    lastDownEvent = MotionEvent.obtain(event);
                }
                // Coordinates are truncated to int before subtracting. Example: down at (100, 200)
                // and a move to (106, 208) give sqrt(36 + 64) = 10, which is not under 10, so a
                // pending press is cancelled.
                int x = (int) event.getX() - (int) lastDownEvent.getX();
                int y = (int) event.getY() - (int) lastDownEvent.getY();
                // 移动距离阈值
                double delta = Math.sqrt(x * x + y * y);
                // There are three cases. A pending press within 10 px keeps waiting. With nothing
                // pending and a press already fired, the move is a drag update with state 1.
                // Otherwise the pending message is removed and the flag reset.
                boolean shouldBeIgnored = longPressHandler.hasMessages(0) && delta < 10;
                if (shouldBeIgnored) {
                    // do nothing
                } else if (!longPressHandler.hasMessages(0) && longPressTriggered) {
                    if (listener != null) {
                        listener.onLongPress((int) getCurrentEvent().getX(), (int) getCurrentEvent().getY(), 1);
                    }
                } else {
                    longPressHandler.removeMessages(0);
                    longPressTriggered = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.longPressTriggered = false;
                longPressHandler.removeMessages(0);
                if (this.listener != null) {
                    this.listener.onLongPress((int) this.getCurrentEvent().getX(), (int) this.getCurrentEvent().getY(), 2);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels a pending press without sending state 2.
                this.longPressTriggered = false;
                longPressHandler.removeMessages(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a secondary finger does not reschedule the press.
                break;
            case MotionEvent.ACTION_UP:
                this.longPressTriggered = false;
                longPressHandler.removeMessages(0);
                if (this.listener != null) {
                    this.listener.onLongPress((int) this.getCurrentEvent().getX(), (int) this.getCurrentEvent().getY(), 2);
                }
                // The stored down event is released here on ACTION_UP. On ACTION_CANCEL it is kept
                // until the next ACTION_DOWN replaces it.
                if (lastDownEvent != null) {
                    lastDownEvent.recycle();
                    lastDownEvent = null;
                }

                break;
            default:
                break;
        }
        return false;
    }

    public interface LongPressListener {
        /**
         * 长按手势监听
         *
         * @param x     屏幕x坐标
         * @param y     屏幕y坐标
         * @param state 状态state，0：触发，1：移动，2：取消
         * @return TRUE表示已处理事件，FALSE表示该返回事件未被处理，需要继续传递给下层处理
         */
        boolean onLongPress(int x, int y, int state);
    }

}
