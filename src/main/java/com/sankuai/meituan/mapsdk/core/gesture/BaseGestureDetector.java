/*
 * Base for the gesture detectors. It keeps its own copies of the current and previous MotionEvent
 * and the time since the touch went down, then hands each event to the subclass's handleTouch.
 * isUnblocked checks the manager's sets of mutually blocking gesture types. It reports whether a
 * progressive detector that handles a type in the same set is in progress. A detector with no
 * listener is always treated as blocked.
 */
package com.sankuai.meituan.mapsdk.core.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 手势分析器：负责classifying，concurrency管理，接收Manager事件
 */
@UiThread
public abstract class BaseGestureDetector<L> {

    public final AndroidGesturesManager manager;
    public final @NonNull Context context;

    // 当前事件
    public MotionEvent currentEvent;
    // 前一次事件
    public MotionEvent previousEvent;

    // 手势监听
    public L listener;

    // 自按下起经过的时间（ms）
    public long timeSinceDown;

    // 窗口管理器
    public final WindowManager windowManager;

    /**
     * For each set containing gestureType, every member, including gestureType itself, is a
     * possible blocker. If any progressive detector handles that member and is in progress, the
     * result is false. Example: with a set {1, 2}, asking for type 2 returns false while a
     * progressive detector handling type 1 is in progress. Types that appear in no set are never
     * blocked.
     */
    public boolean isUnblocked(int gestureType) {
        if (listener != null) {
            ArrayList list1 = manager.getGestureDetectors();
            for (Object aList11 : list1) {
                Set<Integer> list = (Set<Integer>) aList11;
                if (list.contains(gestureType)) {
                    Iterator itr = list.iterator();
                    while (itr.hasNext()) {
                        Integer blocker = (Integer) itr.next();

                        ArrayList enabledGestures = manager.getEnabledGestures();
                        for (Object anEnabledGestures1 : enabledGestures) {
                            BaseGestureDetector detector = (BaseGestureDetector) anEnabledGestures1;
                            if (detector instanceof ProgressiveGestureDetector) {
                                ProgressiveGestureDetector detector1 = (ProgressiveGestureDetector) detector;
                                if (detector1.getHandledTypes().contains(blocker)
                                        && detector1.isInProgress())
                                    return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
        // With no listener, nothing would receive the gesture, so it reports blocked.
        return false;
    }

    /**
     * Constructor for Base Gestures
     *
     * @param context The application context.
     * @param manager Instance of gesture manager
     */
    public BaseGestureDetector(@NonNull Context context, @NonNull AndroidGesturesManager manager) {
        this.context = context;
        this.manager = manager;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract boolean handleTouch(MotionEvent event);


    /**
     * Get the current motion event.
     *
     * @return current motion event
     */
    public final MotionEvent getCurrentEvent() {
        return currentEvent;
    }

    /**
     * Time between the down time and the event time of the current motion event.
     *
     * @return the ms time since the first down event
     */
    public final long getTimeSinceDown() {
        return timeSinceDown;
    }

    public final AndroidGesturesManager getManager() {
        return manager;
    }

    /**
     * Get the last previous motion event.
     *
     * @return previous motion event
     */
    public final MotionEvent getPreviousEvent() {
        return previousEvent;
    }

    /**
     * 处理Manager事件
     *
     * @param event MotionEvent
     * @return 是否处理Manager事件，成功返回true，失败返回false
     */
    public final boolean handleEvent(MotionEvent event) {
        // A null event returns false and leaves the stored events untouched.
        if (event == null) {
            return false;
        } else {
            // The old previous copy is recycled first, so its pooled object is released before it
            // is replaced.
            if (previousEvent != null) {
                previousEvent.recycle();
                previousEvent = null;
            }

            if (currentEvent != null) {
                // The previous event becomes a fresh copy of the old current one, then the old
                // current one is recycled. The detector therefore owns both copies, never the
                // caller's event.
                previousEvent = MotionEvent.obtain(currentEvent);
                currentEvent.recycle();
                currentEvent = null;
            }

            currentEvent = MotionEvent.obtain(event);
            // Example: down at 1000 ms and this event at 1350 ms give timeSinceDown 350.
            timeSinceDown = currentEvent.getEventTime() - currentEvent.getDownTime();
            boolean handled;
            // handleTouch receives the caller's event, and by then getCurrentEvent already returns
            // a copy of it.
            handled = handleTouch(event);
            return handled;
        }
    }

    /**
     * 设置手势监听
     *
     * @param listener 手势监听
     */
    public final void setListener(L listener) {
        this.listener = listener;
    }


}
