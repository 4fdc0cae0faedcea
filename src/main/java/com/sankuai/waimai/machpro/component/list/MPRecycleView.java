/*
 * Extends RecyclerView so it can pass scroll events to registered observers, ignore touch
 * completely, and share vertical drags with the nearest enclosing ScrollContainer. The first touch
 * walks up the parent chain once and caches the result in parentScrollState and scrollContainer.
 * With nested scrolling on, a down event stops the container from intercepting and records whether
 * item 0 is fully visible. A downward move then gives the gesture back to the container if the
 * list started at the top or has just reached it. With nested scrolling off, the container is told
 * not to intercept on every event.
 */
package com.sankuai.waimai.machpro.component.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.machpro.component.listener.ScrollEventSource;
import com.sankuai.waimai.machpro.component.listener.ScrollObserver;
import com.sankuai.waimai.machpro.component.scroll.ScrollContainer;
import com.sankuai.waimai.daltavo.view.ScrollAware;

import java.util.ArrayList;

/**
 * recycleView 的封装方法
 */
public class MPRecycleView extends RecyclerView implements ScrollAware, ScrollEventSource {

    public ArrayList<ScrollObserver> scrollListeners;
    // 是否响应touch事件
    public boolean touchEnabled;

    // 0: 尚未查找上层, 1: 上层存在ScrollContainer, 2: 上层不存在ScrollContainer
    public int parentScrollState = 0;
    public ScrollContainer scrollContainer;

    // 保存触摸时Y坐标的位置
    public int lastTouchY;
    public boolean nestedScrollEnabled = true;
    // 按下时第一个item是否完整可见
    public boolean startedAtTop;

    public MPRecycleView(@NonNull Context context) {
        super(context);
    }


    /**
     * recycleView 自己的滚动事件派发方法
     */
    @Override
    public final void dispatchScroll() {
        if (this.scrollListeners != null) {
            // Iterates over a copy, so an observer can add or remove listeners during the callback
            // without a ConcurrentModificationException.
            for (ScrollObserver observer : new ArrayList<>(scrollListeners)) {
                observer.onScroll();
            }
        }
    }

    @Override
    public final void addScrollListener(ScrollObserver listener) {
        if (this.scrollListeners == null) {
            this.scrollListeners = new ArrayList<>();
        }
        // The same observer is registered only once.
        if (!scrollListeners.contains(listener)) {
            this.scrollListeners.add(listener);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        //上层是否是scrollView
        if (parentScrollState == 0) {
            ViewParent parentView = getParent();
            // Set to 2 before the walk, so if no container is found the search is not repeated on
            // later touches; the result is kept for the life of the view.
            parentScrollState = 2;
            while (null != parentView) {
                if (parentView instanceof ScrollContainer) {
                    parentScrollState = 1;
                    scrollContainer = (ScrollContainer) parentView;
                    break;
                }
                parentView = parentView.getParent();
            }
        }

        if (parentScrollState == 1 && scrollContainer != null) {
            if (!nestedScrollEnabled){
                //NestedScroll禁用时，禁止父scrollView 拦截事件
                scrollContainer.setDisallowIntercept(true);
            } else {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN://手指按下
                        startedAtTop = false;
                        //禁止父scrollView 拦截事件
                        scrollContainer.setDisallowIntercept(true);
                        lastTouchY = (int) event.getY();
                        // Needs a LinearLayoutManager (or a subclass) or this cast throws;
                        // startedAtTop is true only when item 0 is completely visible at the
                        // moment of the down.
                        if (((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                            startedAtTop = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE://手指在屏幕上移动
                        // Example: down at y=200 with item 0 fully visible, then a move to y=230,
                        // so 230 > 200 and the container may intercept. The else branch covers a
                        // drag that began lower in the list: once item 0 becomes fully visible and
                        // the finger still moves down, the container takes over, pullDownFromChild
                        // is set, and the event becomes a cancel so the list ends its own drag.
                        if (event.getY() > lastTouchY && startedAtTop) {
                            //下拉，走parent
                            scrollContainer.setDisallowIntercept(false);
                        } else if (((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 && event.getY() > lastTouchY && !startedAtTop) {
                            //滚到顶了，再下拉走parent
                            scrollContainer.setDisallowIntercept(false);
                            //标记下拉已交给parent处理
                            scrollContainer.pullDownFromChild = true;
                            //取消列表对当前事件的处理
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        // Updated on every move, so the check compares each step with the one
                        // before it, not with the down position.
                        lastTouchY = (int) event.getY();
                        break;
                }
            }
        }

        // The event, possibly rewritten to a cancel, still goes through the normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 移除滚动监听
     */
    @Override
    public final void removeScrollListener(ScrollObserver listener) {
        if (this.scrollListeners != null) {
            this.scrollListeners.remove(listener);
        }

    }

    /**
     * 从窗口移除时清空滚动监听
     */
    @Override
    public final void onDetachedFromWindow() {
        // Observers are dropped on detach, so they must register again after the view is
        // reattached.
        super.onDetachedFromWindow();
        if (this.scrollListeners != null) {
            this.scrollListeners.clear();
        }
    }

    /**
     * onInterceptTouchEvent 中判断是否需要拦截事件
     *
     * @param e 屏幕触摸事件
     * @return 是否要拦截事件
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        // touchEnabled defaults to false, so until it is set the list neither intercepts nor
        // handles touches, although dispatchTouchEvent still does the parent coordination.
        if (!touchEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        if (!touchEnabled) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // Kept in a field so dispatchTouchEvent can choose between full disallow and
        // direction-based handoff.
        nestedScrollEnabled = enabled;
    }

}
