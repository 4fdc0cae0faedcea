/*
 * A horizontally scrolling tab strip bound to a ViewPager. It keeps one TabView per adapter page
 * inside an inner horizontal LinearLayout and draws an underline under the current page position.
 * setViewPagerAndListener must be called first: it observes the pager's adapter, so any data
 * change rebuilds every tab, and it subscribes to page changes. Page scrolling moves the
 * underline's left edge and triggers a redraw. Page selection and tab clicks both go through
 * setCurrentItem, which moves the pager, marks the selected tab and scrolls that tab into view.
 * Per-tab badges are set afterwards by index.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.meituan.banma.base.common.ui.R;
import com.meituan.banma.base.common.ui.UiUtils;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * Description: PagerIndicatorView
 */

public class PagerIndicatorView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Page count above which, when scrolling is enabled, tabs get a fixed width of screen width /
     * 3.5 instead of sharing the screen equally.
     */
    private static final int DEFAULT_TAB_SIZE = 3;
    private static final int DEFAULT_RED_DOT_MARGIN_TOP = UiUtils.dip2px(10);

    // -------------------自定义与滚动-----------------------//
    private int tabWidth;
    /**
     * Display width in pixels, read once in initView. Tab widths and the scroll-into-view check
     * use this value rather than this view's own width.
     */
    private int screenWidth;
    /**
     * Underline width from the underLineWidth attribute. It is -1 when unset, and then the
     * underline spans the whole tab width.
     */
    private int tabShowWidth;
    /**
     * Read only in notifyDataSetChanged, so it must be set before binding or before the next data
     * change for it to have any effect.
     */
    private boolean canScroll = false;
    private onTabViewClickListener onTabViewClickListener;
    private int textColorStateResId;//文字选择器

    /**
     * A value of -1 here, or in textPaddingBottom, makes TabView fall back to its 12dp default
     * padding.
     */
    private int textPaddingTop = -1;

    private int textPaddingBottom = -1;

    private int redDotMarginTop;

    // -------------------绘制-------------------------//
    private int underLineColor;
    private int bgColor;
    private int underLineHeight = UiUtils.dip2px(4); //默认为4dp
    private Paint mPaint;
    /**
     * Left x of the underline in content coordinates. Because it is in content coordinates, it
     * scrolls together with the tabs.
     */
    private int underLineTargetLeft;

    // ------------------内部变量-----------------------//
    private LinearLayout tabViewContainer; //tab容器
    /**
     * Kept so that a rebuild after a data change reselects the same index.
     */
    private int mSelectedTabIndex = 0;
    private ViewPager mViewPager;
    private androidx.viewpager.widget.PagerAdapter pagerAdapter;

    public PagerIndicatorView(Context context) {
        this(context, null);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        redDotMarginTop = DEFAULT_RED_DOT_MARGIN_TOP;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BasePagerIndicatorView);
        if (typedArray != null) {
            underLineColor = typedArray.getColor(R.styleable.BasePagerIndicatorView_underLineColor, ContextCompat.getColor(context, R.color.base_yellow_primary));
            tabShowWidth = typedArray.getDimensionPixelSize(R.styleable.BasePagerIndicatorView_underLineWidth, -1);
            textColorStateResId = typedArray.getResourceId(R.styleable.BasePagerIndicatorView_textColorState, R.color.base_black_tab_text_color_selector);
            bgColor = typedArray.getColor(R.styleable.BasePagerIndicatorView_viewBgColor, ContextCompat.getColor(context, R.color.base_white));
            textPaddingTop = typedArray.getDimensionPixelSize(R.styleable.BasePagerIndicatorView_textViewPaddingTop, -1);
            textPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.BasePagerIndicatorView_textViewPaddingBottom, -1);
            redDotMarginTop = typedArray.getDimensionPixelSize(R.styleable.BasePagerIndicatorView_redDotMarginTop, DEFAULT_RED_DOT_MARGIN_TOP);
            typedArray.recycle();
        } else {
            underLineColor = ContextCompat.getColor(context, R.color.base_yellow_primary);
            bgColor = ContextCompat.getColor(context, R.color.base_white);
        }
        initView();
    }

    /**
     * 绘制下划线
     *
     */
    private void drawUnderLine(Canvas canvas) {
        // The bar is underLineHeight tall and sits directly above the bottom padding.
        mPaint.setColor(underLineColor);
        int startX = underLineTargetLeft;
        int width = tabWidth;
        // A set underline width is centered within the tab. Example: with tabWidth 360 and
        // tabShowWidth 120, the left edge moves right by (360 - 120) / 2 = 120.
        if (tabShowWidth > 0) {
            startX = underLineTargetLeft + (width - tabShowWidth) / 2;
            width = tabShowWidth;
        }
        canvas.drawRect(startX, (this.getHeight() - getPaddingBottom()) - underLineHeight, startX + width, this.getHeight() - getPaddingBottom(), mPaint);

    }

    private void initView() {
        // ScrollView subclasses skip onDraw by default, so without this line the underline would
        // never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabViewContainer = new LinearLayout(getContext());
        tabViewContainer.setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(bgColor);
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // HorizontalScrollView accepts only one child, so every tab is placed inside this
        // container.
        addView(tabViewContainer, containerLp);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        mPaint = new Paint();
        // This starting value includes the left padding, as do the offsets set later by
        // onPageScrolled.
        underLineTargetLeft = getPaddingLeft();

    }


    private void setPagerAdapter(androidx.viewpager.widget.PagerAdapter adapter) {
        // Returning early for the same adapter avoids registering the observer twice.
        if (pagerAdapter == adapter) {
            return;
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        pagerAdapter = adapter;
        pagerAdapter.registerDataSetObserver(dataSetObserver);
        // This notification reaches notifyDataSetChanged here through the observer, and that call
        // ends in setCurrentItem, so mViewPager must already be assigned.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 使tab完全展现出来
     */
    private void smoothScrollTabViews(final int selectedIndex) {
        setFocusable(true);
        View selectedChildView = tabViewContainer.getChildAt(selectedIndex);
        int selectedRight = selectedChildView.getRight();
        // screenWidth is used as the visible width. Example: a tab's right edge at 1200 with
        // scrollX 0 on a 1080px screen gives 120, so the strip scrolls 120px right. Otherwise, if
        // the tab starts left of scrollX, the strip scrolls so the tab begins at the left edge.
        int scrollRightSpace = selectedRight - getScrollX() - screenWidth;
        if (scrollRightSpace > 0) {
            smoothScrollBy(scrollRightSpace, 0);
        } else {
            int selectedLeft = selectedChildView.getLeft();
            int screentLeft = getScrollX();
            if (selectedLeft < screentLeft) {
                smoothScrollTo(selectedLeft, 0);
            }
        }
    }


    // ---------------公共api-------------------------------

    public void addTab(int position, int tabWidth, String title) {
        // The click handler reads this tag back, so each tag must equal the tab's child index;
        // notifyDataSetChanged guarantees this by adding tabs in order.
        View indicatorView = new TabView(getContext(), textColorStateResId, textPaddingTop, textPaddingBottom, redDotMarginTop);
        indicatorView.setTag(position);
        ((TabView) indicatorView).setTitle(title);
        indicatorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AopHelper.onViewClick(v);
                int tab = (int) v.getTag();
                if (onTabViewClickListener != null) {
                    onTabViewClickListener.onTabViewClick(tab);
                }
                // The outside listener hears the click before setCurrentItem moves the pager.
                setCurrentItem(tab);
            }
        });
        // Every tab gets the same fixed width and fills the container's height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tabViewContainer.addView(indicatorView, lp);

    }

    public interface onTabViewClickListener {
        void onTabViewClick(int position);
    }

    /**
     * 设置点击事件
     */
    public void setOnTabViewClickListener(onTabViewClickListener listener) {
        onTabViewClickListener = listener;
    }

    public onTabViewClickListener getOnTabViewClickListener() {
        return onTabViewClickListener;
    }

    public class TabDataSetObserver extends DataSetObserver {
        private TabDataSetObserver() {
        }

        /**
         * Both change and invalidation rebuild all tabs through the outer notifyDataSetChanged.
         */
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetChanged();
        }
    }

    private TabDataSetObserver dataSetObserver = new TabDataSetObserver();


    public void notifyDataSetChanged() {
        // Every TabView is replaced by a new one, so counts, red dots, warnings and tip icons set
        // earlier are lost and must be set again.
        tabViewContainer.removeAllViews();
        int count = pagerAdapter.getCount();
        // Example on a 1080px screen: 4 pages give 270px per tab, or 308px (1080 / 3.5) when
        // canScroll is on. With no pages the width is 0 and no tabs are added.
        tabWidth = count > 0 ? screenWidth / count : 0;
        if (canScroll && count > DEFAULT_TAB_SIZE) {
            tabWidth = (int) (screenWidth / 3.5F);
        }
        for (int i = 0; i < count; i++) {
            CharSequence titleCharSequence = pagerAdapter.getPageTitle(i);
            String title = titleCharSequence == null ? "" : titleCharSequence.toString();
            addTab(i, tabWidth, title);
        }
        // Reapplies the remembered selection to the new tabs. This call throws if no ViewPager is
        // bound yet.
        setCurrentItem(mSelectedTabIndex);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // View.draw paints onDraw output before the children, so the tab views are drawn over the
        // underline.
        drawUnderLine(canvas);
    }


    // -------------------onPageChanged---------------------------

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Here position is the page and positionOffset is the 0..1 offset toward the next page. Example: tabWidth 270,
        // page 1 and offset 0.5 give 405 plus the left padding.
        underLineTargetLeft = getPaddingLeft() + tabWidth * (position) + (int) (tabWidth * positionOffset);
        // invalidate schedules onDraw, which repaints the underline at the new left edge.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置tab的数字, 大于0时显示
     */
    public void set(int index, int title) {
        // Behaves like setTabNum: the count shows only when it is above zero. An index with no tab
        // is ignored, since getChildAt returns null there.
        TabView textView = (TabView) tabViewContainer.getChildAt(index);
        if (textView != null) {
            textView.setNum(title);
            textView.setNumVisible(title > 0);
        }
    }

    //单标题
    public static class TabView extends LinearLayout {

        private static final int DEFAULT_PADDING = UiUtils.dip2px(12);
        private static final int DEFAULT_TITLE_TEXT_SIZE = UiUtils.dip2sp(16);
        private static final int DEFAULT_NUM_TEXT_SIZE = UiUtils.dip2sp(12);
        private static final int DEFAULT_RED_DOT_SIZE = UiUtils.dip2px(8);
        private TextView tvTitle;
        private TextView tvNum;
        private ImageView redDot;
        private ImageView tipsView;
        private ImageView errorWarning;

        public TabView(Context context, int textColorStateResId, int textPaddingTop, int textPaddingBottom, int redDotMarginTop) {
            super(context);
            int defaultPaddingTop = DEFAULT_PADDING;
            int defaultPaddingBottom = DEFAULT_PADDING;
            // A padding of -1 means the value was not given, so the 12dp default is kept.
            if (textPaddingTop != -1) {
                defaultPaddingTop = textPaddingTop;
            }
            if (textPaddingBottom != -1) {
                defaultPaddingBottom = textPaddingBottom;
            }
            tvTitle = new TextView(getContext());
            // A resource id of 0 or less falls back to the white tab text selector.
            if (textColorStateResId > 0) {
                tvTitle.setTextColor(ContextCompat.getColorStateList(context, textColorStateResId));
            } else {
                tvTitle.setTextColor(getResources().getColorStateList(R.color.base_white_tab_text_color_selector));
            }
            tvTitle.setTextSize(DEFAULT_TITLE_TEXT_SIZE);
            tvTitle.setId(R.id.title);
            LinearLayout.LayoutParams lpTxt = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            tvNum = new TextView(getContext());
            tvNum.setTextColor(getResources().getColor(R.color.base_black_primary));
            tvNum.setGravity(Gravity.CENTER);
            tvNum.setIncludeFontPadding(false);
            tvNum.setTextSize(DEFAULT_NUM_TEXT_SIZE);
            tvNum.setBackgroundResource(R.drawable.base_view_indicator_num_bg);
            LinearLayout.LayoutParams lpNum = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lpNum.leftMargin = UiUtils.dip2px(2);
            tvNum.setVisibility(GONE);

            errorWarning = new ImageView(getContext());
            errorWarning.setImageDrawable(getResources().getDrawable(R.drawable.base_refresh_error_warnning));
            LinearLayout.LayoutParams lpWarning = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lpWarning.leftMargin = UiUtils.dip2px(2);
            errorWarning.setVisibility(GONE);

            tipsView = new ImageView(getContext());
            LinearLayout.LayoutParams ivTips = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ivTips.leftMargin = UiUtils.dip2px(2);
            ivTips.topMargin = UiUtils.dip2px(1);
            tipsView.setVisibility(GONE);

            redDot = new ImageView(getContext());
            redDot.setBackgroundResource(R.drawable.base_view_indicator_tip_bg);
            LinearLayout.LayoutParams lpTip = new LinearLayout.LayoutParams(DEFAULT_RED_DOT_SIZE, DEFAULT_RED_DOT_SIZE);
            // The negative margins pull the dot 5dp up and 5dp left, so it overlaps the view shown
            // before it.
            lpTip.leftMargin = UiUtils.dip2px(-5);
            lpTip.topMargin = UiUtils.dip2px(-5);
            redDot.setVisibility(GONE);

            // The order in which children are added sets their left-to-right order: title,
            // warning, tip image, red dot, count.
            addView(tvTitle, lpTxt);
            addView(errorWarning, lpWarning);
            addView(tipsView, ivTips);
            addView(redDot, lpTip);
            addView(tvNum, lpNum);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER);
            this.setPadding(0, defaultPaddingTop, 0, defaultPaddingBottom);

        }

        public void setTitle(CharSequence titleText) {
            tvTitle.setText(titleText);
        }

        /**
         * 数字红点
         */
        public void setNumVisible(boolean visible) {
            tvNum.setVisibility(visible ? VISIBLE : GONE);
            // Any count update hides the error warning, even when the count itself is being
            // hidden.
            errorWarning.setVisibility(GONE);
        }

        public void setNum(int num) {
            tvNum.setText(num + "");
        }

        /**
         * 小红点
         */
        public void setRedDotVisible(boolean visible) {
            // While the warning is visible, requests to show or hide the red dot are ignored.
            if (errorWarning.getVisibility() == VISIBLE) {
                return;
            }
            redDot.setVisibility(visible ? VISIBLE : GONE);
        }

        public void setErrorWarningTipVisible(boolean visible) {
            errorWarning.setVisibility(visible ? VISIBLE : GONE);
            // Showing the warning hides the dot and the count. Hiding the warning brings back
            // neither of them.
            if (visible) {
                redDot.setVisibility(GONE);
                tvNum.setVisibility(GONE);
            }
        }

        public void setTipsView(int resId) {
            tipsView.setImageResource(resId);
            // Setting an image also shows it. No TabView call hides it again; only a tab rebuild,
            // which creates new TabViews, removes it.
            tipsView.setVisibility(VISIBLE);
        }
    }


    public void setViewPagerAndListener(ViewPager viewPager, ViewPager.OnPageChangeListener onPageChangeListener) {
        // An adapter is required because the tabs are built from it right away.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("viewpager must has a adapter");
        }

        // mViewPager must be assigned before setPagerAdapter, because that call's notification
        // ends in setCurrentItem, which throws while mViewPager is null.
        mViewPager = viewPager;
        setPagerAdapter(viewPager.getAdapter());
        // This view's listener is added first, then the optional outside listener on the same
        // pager. Both receive the scroll and select callbacks.
        mViewPager.addOnPageChangeListener(this);

        // 监听对外暴露
        if (onPageChangeListener != null) {
            mViewPager.addOnPageChangeListener(onPageChangeListener);
        }
        // Syncs the tab selection with the page the pager already shows. This also covers an
        // adapter that was already observed, where setPagerAdapter returned early without a
        // rebuild.
        setCurrentItem(mViewPager.getCurrentItem());
    }


    public void setCurrentItem(int index) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Stored even when no tab exists at that index, so a later rebuild can select it.
        mSelectedTabIndex = index;
        // The underline is not moved here; it follows the pager's onPageScrolled callbacks.
        mViewPager.setCurrentItem(index);
        int tabCount = tabViewContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View childView = tabViewContainer.getChildAt(i);
            boolean isSelected = (i == index);
            childView.setSelected(isSelected);
            if (isSelected) {
                // Only the selected tab is scrolled into view. An index outside the tabs selects
                // none and scrolls nothing.
                smoothScrollTabViews(index);
            }
        }
    }


    public void setRedDotVisible(int tabIndex, boolean isVisible) {
        // Like the other per-tab setters below, an index with no tab is silently ignored.
        TabView indicatorView = (TabView) tabViewContainer.getChildAt(tabIndex);
        if (indicatorView != null) {
            indicatorView.setRedDotVisible(isVisible);
        }
    }

    public void setRefreshErrorWarning(int tabIndex, boolean isVisible) {
        TabView indicatorView = (TabView) tabViewContainer.getChildAt(tabIndex);
        if (indicatorView != null) {
            indicatorView.setErrorWarningTipVisible(isVisible);
        }
    }

    public void setCanScroll(boolean canScroll) {
        // Takes effect only at the next tab rebuild.
        this.canScroll = canScroll;
    }

    public void setTabNum(int tabIndex, int tabNum) {
        TabView indicatorView = (TabView) tabViewContainer.getChildAt(tabIndex);
        if (indicatorView != null) {
            indicatorView.setNum(tabNum);
            indicatorView.setNumVisible(tabNum > 0);
        }
    }

    public void setTabTipIcon(int tabIndex, int tabIcon) {
        TabView indicatorView = (TabView) tabViewContainer.getChildAt(tabIndex);
        if (indicatorView != null) {
            indicatorView.setTipsView(tabIcon);
        }
    }

    public void setTabTitle(int tabIndex, String title) {
        // Setting the title this way also hides the count, since a num of 0 keeps it hidden.
        setTabTitleAndNum(tabIndex, title, 0);
    }

    public void setTabTitleAndNum(int tabIndex, String title, int num) {
        TabView indicatorView = (TabView) tabViewContainer.getChildAt(tabIndex);
        if (indicatorView != null) {
            indicatorView.setTitle(title);
            indicatorView.setNum(num);
            indicatorView.setNumVisible(num > 0);
        }
    }

}
