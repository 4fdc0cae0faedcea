/*
 * A NestedScrollView that adds full-page snapping, touch gating and a settle notification to the
 * standard scrolling. It reads the parent's private OverScroller by reflection in initScroller and
 * checks it from computeScroll, so the ScrollListener learns when a fling or snap has finished.
 * Touch handling reports touch state and end-of-drag data to the listener. With paging on, both a
 * release and a fling go through snapToInterval, which predicts where a fling would land and picks
 * a neighbouring page one view-height tall. The dragging, settling, snapping and animating flags
 * are shared by these paths.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.camera.camera2.internal.StringAndLoggingSteps;
import androidx.core.widget.NestedScrollView;

import com.sankuai.waimai.machpro.component.scroll.ScrollListener;
import com.sankuai.waimai.machpro.component.scroll.VelocityHelper;

import java.lang.reflect.Field;

public class SlideNestScrollView extends NestedScrollView {
    public float slideHeight;
    public View contentView;
    public OverScroller scroller;
    public ScrollListener scrollListener;
    public boolean dragging = false;
    /**
     * Set when snapToInterval starts a smooth scroll and cleared in checkScrollSettled; while it
     * is true and continuousScroll is off, dispatchTouchEvent swallows touches.
     */
    public boolean animating;
    public boolean settling = false;
    public boolean pagingEnabled = false;
    public final VelocityHelper velocityTracker = new VelocityHelper();
    public boolean scrollEnabled = true;
    public boolean continuousScroll = false;
    public boolean notifyScrollEndDrag = false;
    /**
     * Set when a snap scroll starts and reset on DOWN or MOVE; onTouchEvent checks it on release
     * so a snap already started by the fling override is not started twice.
     */
    public boolean snapping;
    public boolean touchEnded;

    public SlideNestScrollView(Context context, float slideHeight) {
        super(context);
        this.slideHeight = slideHeight;
        this.setOnScrollChangeListener(new SlideScrollChangeListener(this));
    }

    /**
     * The page size for snapping is the full view height, padding included.
     */
    private int getSnapInterval() {
        return getHeight();
    }

    /**
     * The largest scrollY is the content height minus the height inside the padding, never below
     * 0; content 2500 in a view of 1000 with 50 top and 50 bottom padding gives 2500 - 900 = 1600.
     * contentView must be set before this runs.
     */
    private int getMaxScrollY() {
        View curView = contentView;
        int contentHeight = curView.getHeight();
        int contentViewHeight = SlideNestScrollView.this.getHeight() - SlideNestScrollView.this.getPaddingBottom() - SlideNestScrollView.this.getPaddingTop();
        return Math.max(0, contentHeight - contentViewHeight);
    }

    /**
     * 检查滚动是否结束，结束后通知监听器
     */
    public final void checkScrollSettled() {
        // Nothing is reported while a finger is down, when no settle is pending, or when the
        // reflected scroller was never obtained.
        if (dragging || !settling || scroller == null) {
            return;
        }
        if (scroller.isFinished()) {
            // settling is cleared before the listener call, so later computeScroll passes return
            // early and the settle is reported once.
            settling = false;
            animating = false;
            if (scrollListener != null) {
                scrollListener.onScrollSettled();
            }
        }
    }

    /**
     * 给scrollview添加滚动监听
     */
    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 设置滑动高度
     */
    public void setSlideHeight(float slideHeight) {
        this.slideHeight = slideHeight;
    }

    /**
     * 通过反射获取父类的滚动器
     */
    public final void initScroller() {
        try {
            // Runs once: a scroller already found is kept. If the reflection fails the error is
            // logged and scroller stays null, which disables checkScrollSettled and the
            // scroller-based end-drag report.
            if (scroller != null) {
                return;
            }
            // The name must match NestedScrollView's private field; if the library names it
            // differently, execution lands in the catch.
            Field f = NestedScrollView.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            final OverScroller overScroller = (OverScroller) f.get(this);
            scroller = overScroller;
        } catch (Exception e) {
            StringAndLoggingSteps.logError(e, new StringBuilder("MPScrollView call initScroller failed！ | "));
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setContinuousScroll(boolean continuousScroll) {
        this.continuousScroll = continuousScroll;
    }

    public void setListenerScrollEndDrag(boolean listenerScrollEndDrag) {
        this.notifyScrollEndDrag = listenerScrollEndDrag;
    }

    @Override
    public final void computeScroll() {
        // super.computeScroll advances the scroller first, so the check sees it finished on the
        // frame the animation ends.
        super.computeScroll();
        this.checkScrollSettled();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Any action other than MOVE sets touchEnded, DOWN included.
        if (ev.getAction() != MotionEvent.ACTION_MOVE) {
            touchEnded = true;
        }
        // While a snap animation runs without continuousScroll, every touch is reported as handled
        // and never reaches the view, so a page snap cannot be interrupted.
        if (animating && !continuousScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until touchEnded has been set, every event is intercepted so the gesture goes to this
        // view's onTouchEvent instead of its children.
        if (!touchEnded) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // With scrolling disabled the event is not consumed, and no listener or flag is touched.
        if (!scrollEnabled) {
            return false;
        }
        // touching=true is reported for every event, UP and CANCEL included; the UP case below
        // follows it with false.
        if (scrollListener != null) {
            scrollListener.onTouchStateChanged(true);
        }
        // Every event is fed to the velocity helper; its Y velocity is read on release when
        // paging.
        velocityTracker.addMotionEvent(ev);
        // super runs first, so any fling it starts on release is already in the scroller (and any
        // snap from the fling override has set snapping) before the checks below.
        boolean result = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                snapping = false;
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                snapping = false;
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (scrollListener != null) {
                    scrollListener.onTouchStateChanged(false);
                    // Outside paging, end-drag data comes from the reflected scroller: the current
                    // velocity and the final Y of whatever fling is running, with x values always
                    // 0.
                    if (!pagingEnabled && this.notifyScrollEndDrag && scroller != null) {
                        scrollListener.onScrollEndDrag(
                                0,
                                (int) scroller.getCurrVelocity(),
                                0,
                                scroller.getFinalY());
                    }
                }
                // If the fling override already began a snap during this release, snapping is true
                // and no second snap starts; otherwise paging snaps with the helper's release
                // velocity.
                if (!snapping && pagingEnabled) {
                    // 分页时按松手速度吸附到整页
                    float curVy = velocityTracker.getVelocityY();
                    int vy = (int) curVy;
                    snapToInterval(vy);
                } else {
                    // For a non-paging release, or a snap already under way, settling is checked
                    // at once in case no fling was started.
                    this.checkScrollSettled();
                }
                break;
            default:
                break;
        }
        return result;
    }


    @Override
    public final void fling(int velocityY) {
        // Paging replaces the free fling with a page snap; with paging off the normal fling runs.
        if (pagingEnabled) {
            this.snapToInterval(velocityY);
        } else {
            super.fling(velocityY);
        }
    }

    public final void snapToInterval(int velocityY) {
        // A throwaway OverScroller simulates a fling from the current position, clamped to
        // 0..getMaxScrollY with up to half the inner height of overscroll, only so its stop
        // position can be read.
        final int interval = this.getSnapInterval();
        final int curScrollY = this.getScrollY();
        final OverScroller anotherScroller = new OverScroller(this.getContext());
        anotherScroller.fling(
                this.getScrollX(), this.getScrollY(),
                0, velocityY, 0, 0, 0, this.getMaxScrollY(),
                0, (getHeight() - getPaddingBottom() - getPaddingTop()) / 2
        );
        int finalY = anotherScroller.getFinalY();
        // With interval 1000, scrollY 1200 and a fling stopping at 1600: page = round(1.2) = 1,
        // destPage = round(1.6) = 2, topPage = 1, bottomPage = 2.
        int page = (int) Math.round((double) curScrollY / interval);
        int destPage = (int) Math.round((double) finalY / interval);
        int topPage = (int) Math.floor((double) curScrollY / interval);
        int bottomPage = (int) Math.ceil((double) curScrollY / interval);
        // On an exact boundary floor equals ceil, so the neighbour in the fling direction is used:
        // at 2000 with interval 1000 and positive velocity, topPage is 2 and bottomPage is 3.
        if (velocityY > 0 && bottomPage == topPage) {
            bottomPage += 1;
        } else if (velocityY < 0 && topPage == bottomPage) {
            topPage -= 1;
        }
        // In the example above the velocity is positive, page 1 < bottomPage 2 and destPage 2 >
        // topPage 1, so page becomes 2 and the target is 2000. With zero velocity neither branch
        // runs and the nearest page by rounding is kept.
        if (velocityY > 0 && page < bottomPage && destPage > topPage) {
            page = bottomPage;
        } else if (velocityY < 0 && page > topPage && destPage < bottomPage) {
            page = topPage;
        }
        double destVal = (double) (page * interval);
        // A smooth scroll starts only when the target differs from the current scrollY.
        if (destVal != curScrollY) {
            snapping = true;
            animating = true;
            final int curScrollX = this.getScrollX();
            this.smoothScrollTo(curScrollX, (int) destVal);
        }
        // End-drag is reported even when no scroll was needed, with the snap target as
        // destination.
        if (scrollListener != null && notifyScrollEndDrag) {
            ScrollListener listener = scrollListener;
            listener.onScrollEndDrag(0, velocityY, 0, (int) destVal);
        }
    }

}
