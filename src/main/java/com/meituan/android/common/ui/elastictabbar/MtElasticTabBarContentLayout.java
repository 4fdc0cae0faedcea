/*
 * Vertical container that links a MtElasticTabBar to a RecyclerView through nested scrolling. Once
 * setup has supplied both, it consumes part of each vertical scroll from the list. Scrolling up
 * collapses the bar, and pulling down at the list's top expands it, but only while the first item
 * is visible. When the nested scroll stops, the bar snaps fully open or closed. A scroll listener
 * also expands the bar fully when a fling returns the list to its top.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MtElasticTabBarContentLayout extends LinearLayout implements NestedScrollingParent {

    private MtElasticTabBar mtElasticTabBar;
    private RecyclerView recyclerView;

    public MtElasticTabBarContentLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public MtElasticTabBarContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MtElasticTabBarContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts only vertical nested scrolls, so onNestedPreScroll sees just those.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Does nothing until setup has run, or without a LinearLayoutManager, or once item 0 has
        // scrolled out of view; the list then scrolls normally.
        if (mtElasticTabBar == null || recyclerView == null || recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager) || ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0) {
            return;
        }
        int deltaY = Math.abs(dy);
        if (deltaY <= 0) {
            return;
        }
        View firstChild = recyclerView.getChildAt(0);
        if (firstChild == null) {
            return;
        }
        if (dy > 0) {
            // 上滑
            if (mtElasticTabBar.getProgress() != 1) {
                int complegeH = mtElasticTabBar.getExpandedHeight() - mtElasticTabBar.getCollapsedHeight();//完全与完全之间距离
                int h = mtElasticTabBar.getHeight() - mtElasticTabBar.getCollapsedHeight();//真实tabbar高度与完全离开之间距离
                int heightOut = mtElasticTabBar.getExpandedHeight() - mtElasticTabBar.getHeight();//真实tabbar高度与完全完全之间的距离
                // h is the collapse distance still left and heightOut the distance already
                // collapsed. Example with a 60px range and the bar 30px below expanded: dy 10
                // gives (30 + 10) / 60 ≈ 0.67 and consumes 10. dy 50 closes the bar and consumes
                // only 30, leaving 20 for the list.
                if (h > dy) {
                    mtElasticTabBar.setCollapseProgress((heightOut + dy) / (float) complegeH);
                    consumed[1] = dy;
                } else {
                    mtElasticTabBar.setCollapseProgress(1);
                    consumed[1] = h;
                }
            }
        } else if (dy < 0) {
            // 下滑
            if (firstChild.getTop() == 0 && mtElasticTabBar.getProgress() != 0) {
                // Pulling down expands the bar only once the first child's top is at 0, so the
                // list reaches its top before the bar grows.
                int complegeH = mtElasticTabBar.getExpandedHeight() - mtElasticTabBar.getCollapsedHeight();//完全与完全之间距离
                int h = mtElasticTabBar.getExpandedHeight() - mtElasticTabBar.getHeight();//完全与真实tabbar高度之间距离
                int heightIn = mtElasticTabBar.getHeight() - mtElasticTabBar.getCollapsedHeight();//真实tabbar高度与完全离开之间距离
                // Mirrors the upward case, with h as the expand distance still left. consumed[1]
                // stays negative: the whole dy, or -h when the bar opens fully.
                if (h > Math.abs(dy)) {
                    mtElasticTabBar.setCollapseProgress(1 - (heightIn + Math.abs(dy)) / (float) complegeH);
                    consumed[1] = dy;
                } else {
                    mtElasticTabBar.setCollapseProgress(0);
                    consumed[1] = -h;
                }
            }
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (mtElasticTabBar != null) {
            // Snaps a half-collapsed bar to the nearer end after the drag.
            mtElasticTabBar.resetSmoothly();
        }
        super.onStopNestedScroll(target);
    }

    /**
     * Nested scrolling has no effect until this is called. A null RecyclerView leaves that
     * handling off and adds no listener.
     */
    public void setup(final MtElasticTabBar tabBar, RecyclerView recyclerView) {
        this.mtElasticTabBar = tabBar;
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private boolean isFling = false;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // isFling is true only while the list is settling after a fling.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        isFling = true;
                    } else {
                        isFling = false;
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy < 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        int firstVisiblePostion =
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        View firstChild = recyclerView.getChildAt(0);
                        // A fling that brings the first item fully into view with its top at 0
                        // sets the bar fully expanded at once.
                        if (isFling && firstVisiblePostion == 0 && firstChild != null && firstChild.getTop() == 0) {
                            tabBar.setCollapseProgress(0);
                        }
                    }
                }
            });
        }
    }
}
