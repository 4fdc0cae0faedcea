/*
 * A CoordinatorLayout behaviour that turns vertical nested scrolls into changes of the scrolling
 * target's translationY, between slidingHeight (slid down) and 0 (slid up), before the target
 * scrolls itself. onNestedPreScroll adds the part of each delta used for translation to consumed,
 * and reports slide progress to the shared ScrollListener as slidingHeight minus translation. Each
 * touch-driven nested scroll that stops records the translation it ended at, and that record is
 * cleared when a new gesture goes down.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SlideScrollBehavior extends CoordinatorLayout.Behavior<View> {
    public float slidingHeight;
    public com.sankuai.waimai.machpro.component.scroll.ScrollListener scrollListener;

    /**
     * Translations at which touch nested scrolls of the current gesture stopped; cleared on
     * ACTION_DOWN, so it holds only the latest gesture's stops.
     */
    public final ArrayList<Float> scrollEndOffsets = new ArrayList<>(2);

    /**
     * 初始化赋值
     *
     * @param slidingHeight 滑动高度
     */
    public SlideScrollBehavior(float slidingHeight) {
        super();
        this.slidingHeight = slidingHeight;
    }

    /**
     * 设置滚动监听器
     */
    public final void setScrollListener(com.sankuai.waimai.machpro.component.scroll.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 设置滑动高度
     */
    public final void setSlidingHeight(float slidingHeight) {
        this.slidingHeight = slidingHeight;
    }

    /**
     * 仅依赖RecyclerView或NestedScrollView
     */
    @Override
    public final boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof RecyclerView || dependency instanceof NestedScrollView;
    }

    /**
     * 按下时清空记录的停止偏移
     */
    @Override
    public final boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            scrollEndOffsets.clear();
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 内层滚动前先通过位移消费滑动距离
     */
    @Override
    public final void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // A slidingHeight of 0 turns sliding off: deltas pass through with nothing consumed.
        if (slidingHeight == 0.0f) {
            return;
        }
        if (dy > 0) { // 向上滑动
            float curTranslationY = target.getTranslationY();
            // If translation is above slidingHeight (e.g. after the height attribute shrank), the
            // whole dy is consumed, and the view goes to 0 when dy reaches the translation.
            if (curTranslationY > slidingHeight) {
                if (dy < curTranslationY) {
                    target.setTranslationY(curTranslationY - dy);
                } else {
                    target.setTranslationY(0.0f);
                }
                consumed[1] += dy;
                float y = target.getTranslationY();
                if (scrollListener != null) {
                    scrollListener.onScrolled(0, (int) (slidingHeight - y));
                }
            } else if (curTranslationY > 0.0f) {
               float moveTo = (curTranslationY - dy);
               // With translation 100 and dy 150, moveTo is -50: translation is clamped to 0 and
               // only 100 is consumed, leaving 50 for the target's own scroll.
               if (moveTo >= 0.0F) {
                   target.setTranslationY(curTranslationY - dy);
                   consumed[1] += dy;
               } else {
                   target.setTranslationY(0.0f);
                   consumed[1] += (int) (curTranslationY);
               }
                float y = target.getTranslationY();
                if (scrollListener != null) {
                    scrollListener.onScrolled(0, (int) (slidingHeight - y));
                }
            }
        } else { //向下滑动
            // 仅ScrollView处于顶部时候才触发滑动
            int accurateTop = (target instanceof RecyclerView) ? ((RecyclerView) target).computeVerticalScrollOffset() :
                    (target instanceof NestedScrollView) ? ((NestedScrollView) target).getScrollY() : 0;
            // Downward deltas move the view only when the target's own scroll offset is 0, so
            // scrolled content first returns to its top; targets of other types never slide down.
            if ((target instanceof RecyclerView || target instanceof NestedScrollView) && accurateTop == 0) {
                float curTranslationY = target.getTranslationY();
                // At or beyond the full slide distance the delta is left for the target.
                if (curTranslationY >= slidingHeight) {
                    return;
                }
                float moveTo = curTranslationY - dy;
                // With slidingHeight 300, translation 280 and dy -50, moveTo is 330: translation
                // is clamped to 300, progress 0 is reported and nothing is added to consumed.
                if (moveTo > slidingHeight) {
                    target.setTranslationY(slidingHeight); // 移动至边界高度才停止
                    if (scrollListener != null) {
                        scrollListener.onScrolled(0, 0);
                    }
                    return;
                }
                target.setTranslationY(moveTo);
                consumed[1] += dy;
                float y = target.getTranslationY();
                if (scrollListener != null) {
                    scrollListener.onScrolled(0, (int) (slidingHeight - y));
                }
            }
        }
    }

    @Override
    public final boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are accepted; for horizontal ones onNestedPreScroll is not
        // called.
        boolean supportScroll = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        return supportScroll;
    }

    @Override
    public final void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Only touch-type stops are recorded; non-touch (fling) stops are ignored.
        if (type == ViewCompat.TYPE_TOUCH) {
            float offsetY = target.getTranslationY();
            scrollEndOffsets.add(offsetY);
        }
    }
}
