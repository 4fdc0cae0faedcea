package com.sankuai.waimai.machpro.component.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.sankuai.waimai.machpro.component.listener.ScrollEventSource;
import com.sankuai.waimai.machpro.component.listener.ScrollObserver;

import java.util.ArrayList;

/**
 * The vertical scroll view of a scroll component. A nested list may forbid it to take a gesture
 * (setDisallowIntercept) and hand a pull-down back to it (pullDownFromChild).
 */
public class ScrollContainer extends ScrollView implements ScrollEventSource {
    public boolean pullDownFromChild;
    private boolean disallowIntercept;
    private ArrayList<ScrollObserver> scrollListeners;
    private ScrollListener scrollListener;

    public ScrollContainer(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pullDownFromChild = false;
        }
        return !disallowIntercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t);
        }
        dispatchScroll();
    }

    @Override
    public void addScrollListener(ScrollObserver observer) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        if (!scrollListeners.contains(observer)) {
            scrollListeners.add(observer);
        }
    }

    @Override
    public void removeScrollListener(ScrollObserver observer) {
        if (scrollListeners != null) {
            scrollListeners.remove(observer);
        }
    }

    @Override
    public void dispatchScroll() {
        if (scrollListeners != null) {
            for (ScrollObserver observer : new ArrayList<>(scrollListeners)) {
                observer.onScroll();
            }
        }
    }
}
