/*
 * Extends the platform horizontal scroll view with optional paging, elastic edges and scroll-state
 * callbacks. Touches pass through dispatchTouchEvent first, which may block a referenced container
 * from intercepting or may swallow input during a snap animation. They then reach onTouchEvent,
 * which feeds VelocityHelper and, on release, either snaps to a page through snapFling or checks
 * whether scrolling has settled. The touching, scrolling, snapScrolling and animating flags are
 * shared by the touch path, onScrollChanged and computeScroll, and checkScrollEnd clears them once
 * the scroller stops. initScroller must succeed first, because settle detection needs the scroller
 * it reads by reflection.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.dianping.monitor.MonitorUtils;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.listener.ScrollEventSource;
import com.sankuai.waimai.machpro.component.listener.ScrollObserver;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.daltavo.util.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MPHorizontalScrollView extends HorizontalScrollView implements ScrollEventSource {
    /**
     * Read once when the class loads, and used as the maximum horizontal overscroll distance when
     * bounces are enabled.
     */
    public static final int screenWidth = ScreenUtils.getRealWidth();

    public boolean touching = false;
    /**
     * Set by onScrollChanged and cleared by checkScrollEnd, so it marks a scroll that has not yet
     * been reported as settled.
     */
    public boolean scrolling = false;
    public boolean scrollEnabled = true;
    public boolean bouncesEnabled = false;
    public boolean pagingEnabled = false;
    public OverScroller scroller;
    public final VelocityHelper velocityHelper = new VelocityHelper();
    public ScrollListener scrollListener;

    public final MPContext mpContext;
    public ArrayList<ScrollObserver> scrollListeners;
    public View contentView;

    /**
     * True while a snap started by snapFling is running, which lets onTouchEvent skip a second
     * snap on release.
     */
    public boolean snapScrolling;
    /**
     * Set together with snapScrolling but cleared only when the scroll settles; while it is true
     * and continuousScroll is off, dispatchTouchEvent consumes every touch.
     */
    public boolean animating;
    public boolean continuousScroll = false;
    public String disallowInterceptTag;
    public boolean listenScrollEndDrag = false;
    /**
     * The content range seen by the previous scrollTo in its adjusted branch; zero means no range
     * has been recorded yet.
     */
    public int lastScrollX;

    public MPHorizontalScrollView(MPContext mpContext) {
        super(mpContext.getContext());
        this.mpContext = mpContext;
    }

    public void setContinuousScroll(boolean continuousScroll) {
        this.continuousScroll = continuousScroll;
    }

    public void setScrollEnbaled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setBouncesEnabled(boolean bouncesEnabled) {
        this.bouncesEnabled = bouncesEnabled;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setDisallowInterceptTouch(String tag) {
        this.disallowInterceptTag = tag;
    }

    public void setListenerScrollEndDrag(boolean listenScrollEndDrag) {
        this.listenScrollEndDrag = listenScrollEndDrag;
    }

    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        int realDeltaX = deltaX;
        // With bounces on, each step is damped to 80% (a delta of 10 becomes 8) unless it lands
        // exactly on either edge, and overscroll may reach a full screen width; otherwise the call
        // passes through unchanged.
        if(bouncesEnabled) {
            if ((scrollX + deltaX) != 0 && (scrollX - scrollRangeX + deltaX) != 0) {
                realDeltaX = (int) (deltaX * 0.8F);
            }
        }

        return super.overScrollBy(realDeltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, bouncesEnabled ? screenWidth : maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        // Reports touching on every event, including the release, which is then followed by a
        // false report below.
        if (scrollListener != null) {
            scrollListener.onTouchStateChanged(true);
        }
        // Fed before super.onTouchEvent so that the release event is included when VelocityHelper
        // computes the final velocity.
        velocityHelper.addMotionEvent(ev);
        boolean result = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                snapScrolling = false;
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                snapScrolling = false;
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (scrollListener != null) {
                    scrollListener.onTouchStateChanged(false);
                    // Uses the scroller's current velocity and final x, so it is skipped while
                    // initScroller has not set the scroller; with paging, snapFling sends its own
                    // report instead.
                    if (!pagingEnabled && listenScrollEndDrag && scroller != null) {
                        scrollListener.onScrollEndDrag((int) scroller.getCurrVelocity(), 0, scroller.getFinalX(), 0);
                    }
                }
                touching = false;
                // super.onTouchEvent may already have called fling on a fast release, which with
                // paging runs snapFling and sets snapScrolling; this check keeps the page from
                // snapping twice. The helper velocity is in pixels per millisecond truncated to an
                // int, so a slow swipe passes 0 and snaps to the nearest page.
                if (!snapScrolling && pagingEnabled) {
                    snapFling((int) velocityHelper.getVelocityX());
                } else {
                    checkScrollEnd();
                }
                break;
        }
        return result;
    }

    @Override
    public final void fling(int velocityX) {
        // With paging on, platform fling requests are redirected into page snapping.
        if (pagingEnabled) {
            snapFling(velocityX);
        } else {
            super.fling(velocityX);
        }
    }

    private int getSnapInterval() {
        return getWidth();
    }

    @Override
    public final void addScrollListener(ScrollObserver listener) {
        // The list is created on first registration, and an observer already present is not added
        // again.
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    @Override
    public final void removeScrollListener(ScrollObserver listener) {
        if (scrollListeners != null) {
            scrollListeners.remove(listener);
        }
    }

    @Override
    public final void dispatchScroll() {
        if (scrollListeners != null) {
            // Iterates a copy so observers can add or remove listeners from inside onScroll
            // without disturbing the loop.
            ArrayList<ScrollObserver> copyList = new ArrayList<>(scrollListeners);
            for (ScrollObserver item : copyList) {
                item.onScroll();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollListeners != null) {
            // Observers are dropped on detach and must register again after the view is
            // reattached.
            scrollListeners.clear();
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!scrolling) {
            scrolling = true;
        }
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Gestures with more than one pointer are never intercepted and are left to child views.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // Runs after every scroller step, so settling is detected on the frame where the scroller
        // finishes.
        checkScrollEnd();
    }

    public final void checkScrollEnd() {
        // Fires once per scroll, because clearing scrolling here makes later calls do nothing
        // until onScrollChanged sets it again. It needs the release to have happened and the
        // reflected scroller to be present.
        if (!touching && scrolling && scroller != null && scroller.isFinished()) {
            scrolling = false;
            animating = false;
            if (scrollListener != null) {
                scrollListener.onScrollSettled();
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (!TextUtils.isEmpty(disallowInterceptTag)) {
            // The tag is a native component ID; a scroll component contributes its inner scroll
            // view, and any other component contributes its own view if that view is a ViewGroup.
            MPComponent component = mpContext.getInstance().getComponentByNativeID(disallowInterceptTag);
            ViewGroup viewGroup = null;
            if (component instanceof MPScrollComponent) {
                viewGroup = ((MPScrollComponent) component).getScrollView();
            } else if (component != null && component.getView() instanceof ViewGroup) {
                viewGroup = (ViewGroup) component.getView();
            }
            if (viewGroup != null) {
                // keep the referenced container from intercepting this gesture
                viewGroup.requestDisallowInterceptTouchEvent(true);
            }
        }
        // During a snap animation every touch is consumed without reaching children or
        // onTouchEvent, unless continuousScroll allows the animation to be interrupted.
        if (animating && !continuousScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Chooses the target page from the current offset and a simulated fling, with each page one
     * view width wide. Example with width 1000, scrollX 1300, positive velocity and a predicted
     * end of 2600: before 1, after 2, current 1, destination 3, so it snaps to page 2 at 2000.
     */
    public final void snapFling(int velocity) {
        double snapInterval = getSnapInterval();
        double currentScrollX = getScrollX();
        // This separate OverScroller only predicts where a fling of this velocity would stop
        // between 0 and the max scroll, allowing half a width of overscroll; it never moves the
        // view.
        OverScroller overScroller = new OverScroller(getContext());

        int maxScrollX = getMaxScrollX();
        int maxScrollY = 0;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        overScroller.fling(getScrollX(), getScrollY(), velocity, 0,
                0, maxScrollX, 0, maxScrollY, width / 2, 0);

        double destinationX = overScroller.getFinalX();

        int beforePage = (int) Math.floor(currentScrollX / snapInterval);
        int afterPage = (int) Math.ceil(currentScrollX / snapInterval);
        int currentPage = (int) Math.round(currentScrollX / snapInterval);
        int destinationPage = (int) Math.round(destinationX / snapInterval);

        int newPage;

        // Exactly on a page boundary, floor and ceil are equal, so the neighbouring page in the
        // swipe direction becomes the candidate; at scrollX 2000 with positive velocity, afterPage
        // becomes 3.
        if (velocity > 0) {
            // paging right
            if (afterPage == beforePage) {
                afterPage++;
            }
        } else if (velocity < 0) {
            // paging left
            if (beforePage == afterPage) {
                beforePage--;
            }
        }

        if (velocity > 0 && currentPage < afterPage && destinationPage > beforePage) {
            // scrolling to the right
            newPage = afterPage;
        } else if (velocity < 0 && currentPage > beforePage && destinationPage < afterPage) {
            // scrolling to the left
            newPage = beforePage;
        } else {
            // stay on the nearest page
            newPage = currentPage;
        }

        double newScroll = newPage * snapInterval;

        boolean drivenBySwipe = true;
        // If the target is not to the left of the current offset and scrollX already reaches child
        // 0's measured width minus the view width, no animation starts.
        if (newScroll >= currentScrollX) {
            View lastChild = getChildAt(0);
            int maxRight = lastChild.getMeasuredWidth() - getWidth();
            if (getScrollX() >= maxRight) {
                //已经滑动到头
                drivenBySwipe = false;
            }
        }
        if (newScroll != currentScrollX && drivenBySwipe) {
            snapScrolling = true;
            animating = true;
            smoothScrollTo((int) newScroll, getScrollY());
        }

        // The end-drag report carries the chosen target even when no animation was started.
        if (scrollListener != null && listenScrollEndDrag) {
            scrollListener.onScrollEndDrag(velocity, 0, (int)newScroll, 0);
        }
    }

    @Override
    public final void scrollTo(int x, int y) {
        // When MonitorUtils.isNetworkReady() is true, the requested x is shifted by how much the
        // content range changed since the last call: if the max scroll was 500 and is now 800, x
        // grows by 300. There is no shift before a range has been recorded or when the range is
        // unchanged.
        if (MonitorUtils.isNetworkReady()) {
            int newX = x;

            if (lastScrollX != 0 && lastScrollX != getMaxScrollX()) {
                newX += (getMaxScrollX() - lastScrollX);
            }
            lastScrollX = getMaxScrollX();

            super.scrollTo(newX, y);
        } else {
            super.scrollTo(x, y);
        }
    }

    /**
     * Content width minus the padded view width, floored at 0; contentView must be set first
     * because its width is read here.
     */
    public int getMaxScrollX() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        return Math.max(0, contentView.getWidth() - width);
    }

    /**
     * Reads the platform's private mScroller field by reflection, only once. On failure the error
     * is logged and scroller stays null, which turns off settle detection and the end-drag report
     * sent on release.
     */
    public final void initScroller() {
        try {
            // 获取到原始的scroller
            if (scroller != null) {
                return;
            }
            Field scrollerField = HorizontalScrollView.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = (OverScroller) scrollerField.get(this);
        } catch (Exception e) {
            StringAndLoggingSteps.logError(e, new StringBuilder("MPHorizontalScrollView call initScroller failed！ | "));
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
