/*
 * Wraps a ViewPagerFixed and a circle indicator inflated from a layout. It tracks the selected
 * page in currentPage and forwards selections to one OnPageSelectedListener. currentPage follows
 * the pager's own selection callback and returns to 0 whenever the pager's adapter changes.
 * notifyPageSelected lets callers replay the current selection on demand.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sankuai.xm.imui.LayoutResources;
import com.sankuai.xm.imui.ViewIdRes;
import com.sankuai.xm.imui.common.view.ViewPagerFixed;
import com.sankuai.xm.imui.common.view.viewpagerindicator.CirclePageIndicator;

public class PageView extends RelativeLayout {
    /**
     * Index last reported as selected. It is set by the pager callback, reset to 0 on adapter
     * change and resynced in notifyPageSelected.
     */
    public int currentPage;
    public final CirclePageIndicator indicator;
    public OnPageSelectedListener pageListener;
    public final ViewPagerFixed viewPager;

    public interface OnPageSelectedListener {
        void onPageSelected(int i);
    }

    public final void setIndicatorVisible(boolean visible) {
        this.indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageListener = listener;
    }

    public final void setAdapter(PagerAdapter adapter) {
        // A null adapter is ignored, leaving the pager and indicator as they were. Otherwise the
        // indicator is bound to the pager after the adapter is set.
        if (adapter != null) {
            ViewPagerFixed viewPagerFixed = this.viewPager;
            viewPagerFixed.setAdapter(adapter);
            this.indicator.setViewPager(viewPagerFixed);
        }
    }

    /**
     * Replays the selection for the page now shown, which the pager's own callback does not report
     * again. currentPage is first corrected from the pager's current item and then passed to the
     * listener. Nothing happens without an adapter or with a negative index.
     */
    public final void notifyPageSelected() {
        if (this.currentPage >= 0 && this.viewPager.getAdapter() != null) {
            if (this.viewPager.getCurrentItem() != this.currentPage) {
                this.currentPage = this.viewPager.getCurrentItem();
            }
            if (this.currentPage >= 0 && this.viewPager.getAdapter() != null) {
                OnPageSelectedListener onPageSelectedListener = this.pageListener;
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(this.currentPage);
                }
            }
        }
    }

    public ViewPagerFixed getPager() {
        return this.viewPager;
    }

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PageView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.currentPage = 0;
        View.inflate(context, LayoutResources.xm_sdk_pager_view, this);
        this.viewPager = (ViewPagerFixed) findViewById(ViewIdRes.xm_sdk_view_pager);
        this.indicator = (CirclePageIndicator) findViewById(ViewIdRes.xm_sdk_indicator);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int i) {
            }

            @Override
            public final void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public final void onPageSelected(int position) {
                // The index is stored before the listener runs, so the listener already sees
                // currentPage at the new page.
                PageView.this.currentPage = position;
                OnPageSelectedListener onPageSelectedListener = PageView.this.pageListener;
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(position);
                }
            }
        });
        this.viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public final void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter pagerAdapter, @Nullable PagerAdapter pagerAdapter2) {
                // A new adapter starts the tracked index over at 0, so an index from the old
                // adapter is not reported.
                PageView.this.currentPage = 0;
            }
        });
    }

}
