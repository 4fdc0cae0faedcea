/*
 * Shows one bold text tab per ViewPager page inside a horizontally scrolling strip, keeps the
 * strip scrolled and highlighted as pages move, and turns tab taps into page changes. setViewPager
 * builds the tabs and installs an internal page listener. That listener drives the strip's
 * indicator, the scroll position and the text colours, then forwards each event to the client
 * listener. The client listener is read on every event, so it may be set before or after the
 * pager.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meituan.android.common.ui.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
    }

    /**
     * Text colours for other tabs and for the tab at the scrolled position come from style
     * attributes, and both default to the same colour resource.
     */
    public final int defaultTextColor;
    public final int selectedTextColor;
    public final boolean clickEnabled;

    public final SlidingTabStrip tabStrip;

    /**
     * This is the margin kept to the left of the scrolled-to tab: 24dp in pixels, e.g. 48 at
     * density 2.
     */
    public final int scrollOffset;

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener onPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clickEnabled = true;
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        defaultTextColor = style.getColor(R.styleable.SlidingTabLayout_textViewDefaultColor, this.getResources().getColor(R.color.commonui_black2));
        selectedTextColor = style.getColor(R.styleable.SlidingTabLayout_textViewFocusColor, this.getResources().getColor(R.color.commonui_black2));
        style.recycle();

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        float density = getResources().getDisplayMetrics().density;
        scrollOffset = (int) (24 * density);

        tabStrip = new SlidingTabStrip(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The strip is the scroll view's
        // single direct child and holds every tab.
        super.addView(tabStrip, -1, -2);
    }

    /**
     * Scrolls so the tab's left edge plus pixelsOffset sits scrollOffset from the left: tab 3 at
     * left 400 with offset 0 and scrollOffset 48 gives scrollTo(352). Out-of-range indexes do
     * nothing.
     */
    public final void scrollToTab(int i, int pixelsOffset) {

        int tabStripChildCount = this.tabStrip.getChildCount();

        if (tabStripChildCount != 0 && i >= 0 && i < tabStripChildCount) {
            View selectedChild = this.tabStrip.getChildAt(i);
            if (selectedChild != null) {
                int targetScrollX = selectedChild.getLeft() + pixelsOffset;

                // The first tab with no offset scrolls to its exact left edge, so the strip can
                // return to its very start.
                if (i > 0 || pixelsOffset > 0) {
                    targetScrollX -= this.scrollOffset;
                }
                scrollTo(targetScrollX, 0);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewPager != null) {
            // This only takes effect once setViewPager has built tabs, because on an empty strip
            // scrollToTab does nothing.
            this.scrollToTab(this.viewPager.getCurrentItem(), 0);
        }
    }

    public void setDividerColors(int... colors) {
        this.tabStrip.setDividerColors(colors);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setBottomBorderThickness(int thickness) {
        this.tabStrip.setBottomBorderThickness(thickness);
    }

    public void setSelectedIndicatorThickness(int thickness) {
        this.tabStrip.setSelectedIndicatorThickness(thickness);
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, so calling this again rebuilds the strip, and passing null
        // leaves it empty.
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // This single-slot setter replaces any listener already on the pager, so clients get
            // events only through setOnPageChangeListener on this class.
            viewPager.setOnPageChangeListener(new InternalPageChangeListener());
            // The pager must already have an adapter, since its count and page titles fix the
            // tabs.
            final PagerAdapter pagerAdapter = this.viewPager.getAdapter();

            final TabClickListener tabClickListener = new TabClickListener();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TextView textView = new TextView(this.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTypeface(Typeface.DEFAULT_BOLD);

                TypedValue typedValue = new TypedValue();
                this.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);

                textView.setBackgroundResource(typedValue.resourceId);
                textView.setAllCaps(true);

                int padding = (int) (16 * getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding, padding, padding);

                TextView targetTextView = TextView.class.isInstance(textView) ? textView : null;
                // Only the tab that is current at build time is marked selected. The listener
                // below updates colours, not this flag.
                if (i == this.viewPager.getCurrentItem()) {
                    textView.setSelected(true);
                }
                targetTextView.setText(pagerAdapter.getPageTitle(i));
                // One listener serves all tabs and finds the tapped index by identity.
                textView.setOnClickListener(tabClickListener);
                this.tabStrip.addView(textView);
            }
        }
    }

    public final class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the last state from onPageScrollStateChanged, which onPageSelected reads to tell
         * an idle change from a drag or settle.
         */
        public int scrollState;

        @Override
        public final void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }

        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            int tabStripChildCount = tabStrip.getChildCount();

            if (tabStripChildCount != 0 && position >= 0 && position < tabStripChildCount) {
                tabStrip.updateSelection(positionOffset, position);
                View selectedTitle = tabStrip.getChildAt(position);
                // The scroll follows the drag by the same fraction of the current tab's width:
                // offset 0.5 on a 200 px tab adds 100 px.
                int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
                scrollToTab(position, extraOffset);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                // Only the tab at position, the left page of the pair being scrolled, gets the
                // selected colour. It passes to the next tab once that page is reached with offset
                // zero.
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View child = tabStrip.getChildAt(i);
                    if (child instanceof TextView) {
                        TextView childText = (TextView) child;
                        if (i == position) {
                            childText.setTextColor(selectedTextColor);
                        } else {
                            childText.setTextColor(defaultTextColor);
                        }
                    }
                }
            }
        }

        @Override
        public final void onPageSelected(int position) {

            // 0 is SCROLL_STATE_IDLE. When the page changes with no scroll under way, the strip
            // and scroll are set directly; during a drag or settle onPageScrolled moves them.
            if (scrollState == 0) {
                tabStrip.updateSelection(0.0f, position);
                scrollToTab(position, 0);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }

        }
    }

    public final class TabClickListener implements OnClickListener {

        @Override
        public final void onClick(View v) {
            // The view goes to AopHelper before the enabled check, so that call happens for every
            // tap.
            AopHelper.onViewClicked(v);
            if (SlidingTabLayout.this.clickEnabled) {
                for (int i = 0; i < SlidingTabLayout.this.tabStrip.getChildCount(); i++) {
                    // The index is found by reference and equals the page index because tabs were
                    // added in page order.
                    if (v == SlidingTabLayout.this.tabStrip.getChildAt(i)) {
                        SlidingTabLayout.this.viewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    }
}
