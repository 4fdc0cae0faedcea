/*
 * Horizontal tab strip whose height shrinks from an expanded to a collapsed size as a progress
 * value runs from 0 to 1. setTabs wraps each supplied view in a TabView. With fewer than five tabs
 * they share the width by weight; otherwise each has a fixed width. onLayout builds the two
 * gradient indicators, and setCollapseProgress then resizes the bar, rounds the indicators and
 * passes progress to the TabViews. onDraw paints the selected indicator behind the current tab and
 * fading indicators behind the others. setCurrentTab slides the selected indicator between tabs
 * when the bar is collapsed.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.graphics.drawable.ArithmeticAndTextSteps;
import androidx.core.view.ViewCompat;

import com.meituan.android.common.ui.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.List;

public class MtElasticTabBar extends LinearLayout {
    private int collapsedHeight = 0;
    private int expandedHeight = 0;
    private int normalTabWidth = 0;
    private int tabGap = 0;
    private int[] selectedColors = new int[]{Color.RED, Color.RED};
    private int[] normalColors = new int[]{Color.LTGRAY, Color.LTGRAY};
    private boolean centerWithAnimation = true;
    private View viewToBeCentered = null;
    /**
     * 0 is fully expanded and 1 fully collapsed. setCollapseProgress keeps it inside that range,
     * and isCollapsed compares it exactly with 1.
     */
    private float progress = 0;
    /**
     * Progress at which the non-selected indicators have fully faded out.
     */
    private float progressReset = 0.3F;
    private float DP1;
    private float DP2;

    /**
     * -1 means no tab is selected. setTabs resets it to -1, and onDraw paints no indicator until a
     * tab is chosen.
     */
    private int currentTab = -1;
    private int previousTab;
    private GradientDrawable normalIndicator, selectedIndicator;
    /**
     * One Runnable is reused and posted from setCollapseProgress, so the layout pass that applies
     * the new height runs later on the UI thread rather than during that call.
     */
    private Runnable requestLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };
    /**
     * Holds the running tab-switch animator. While it is non-null, tab clicks are ignored.
     */
    private Animator selectedBgAnimator;
    /**
     * Runs from 1 to 0 during a switch. At 1 the selected indicator sits over the previous tab; at
     * 0 it sits over the current one.
     */
    private float selectedBgProgress;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;
    private Animator.AnimatorListener animatorListener;
    /**
     * Left-edge and indicator-width differences from the new tab to the old one. They are captured
     * when a switch starts and scaled by selectedBgProgress in onDraw.
     */
    private int selectedBgXDelta;
    private int selectedBgWidthDelta;
    /**
     * Number of tabs from the last setTabs call. Below five, the tabs share the width and
     * centerView does nothing.
     */
    private int tabCount;

    public interface TabSwitchListener {
        void onTabClick(int index, View tabView);
    }

    private TabSwitchListener tabSwitchListener;

    public MtElasticTabBar(Context context) {
        this(context, null);
    }

    public MtElasticTabBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtElasticTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // ViewGroups skip onDraw by default; clearing this flag lets the indicators be painted.
        setWillNotDraw(false);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.MtElasticTabBar, defStyleAttr, 0);

        DP1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, dm);
        DP2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, dm);

        // Defaults in dp (gap 3, expanded 55, collapsed 35, tab width 120) are converted to
        // pixels, then replaced by any values given in XML attributes.
        tabGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        expandedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, dm);
        collapsedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, dm);
        normalTabWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, dm);
        if (attributeArray != null) {
            tabGap = (int) attributeArray.getDimensionPixelSize(R.styleable.MtElasticTabBar_tab_gap, tabGap);
            expandedHeight = (int) attributeArray.getDimensionPixelSize(R.styleable.MtElasticTabBar_expand_height, expandedHeight);
            collapsedHeight = (int) attributeArray.getDimensionPixelSize(R.styleable.MtElasticTabBar_collapse_height, collapsedHeight);
            selectedColors[0] = attributeArray.getColor(R.styleable.MtElasticTabBar_select_color_start, selectedColors[0]);
            selectedColors[1] = attributeArray.getColor(R.styleable.MtElasticTabBar_select_color_end, selectedColors[1]);
            normalColors[0] = attributeArray.getColor(R.styleable.MtElasticTabBar_normal_color_start, normalColors[0]);
            normalColors[1] = attributeArray.getColor(R.styleable.MtElasticTabBar_normal_color_end, normalColors[1]);
            normalTabWidth = (int) attributeArray.getDimensionPixelSize(R.styleable.MtElasticTabBar_normal_tab_width, normalTabWidth);
            attributeArray.recycle();
        }
        // Copies the switch animator's value into selectedBgProgress and redraws on every frame.
        animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectedBgProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        };
        // The identity checks on end and cancel stop an older animator that finishes late from
        // clearing a newer one.
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                selectedBgAnimator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (selectedBgAnimator == animation) {
                    selectedBgAnimator = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (selectedBgAnimator == animation) {
                    selectedBgAnimator = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                selectedBgAnimator = animation;
            }
        };
    }

    public void centerView(View view, boolean smooth) {
        // Scrolls only when this bar is the view's parent, holds at least five fixed-width tabs
        // and sits directly in a HorizontalScrollView.
        if (view.getParent() != this || tabCount < 5) {
            return;
        }
        ViewParent parent = getParent();
        if (!(parent instanceof HorizontalScrollView)) {
            return;
        }
        // Before layout the tab's edges are not final, so the request is stored and replayed from
        // onLayout.
        if (!ViewCompat.isLaidOut(view)) {
            this.viewToBeCentered = view;
            this.centerWithAnimation = smooth;
            return;
        }
        HorizontalScrollView scrollView = (HorizontalScrollView) parent;
        // Puts the tab's center at the scroll view's center. A tab spanning 480..840 in a 720-wide
        // scroller gives 660 - 360 = 300.
        int vCenter = (view.getLeft() + view.getRight()) / 2;
        int sCenter = scrollView.getWidth() / 2;
        int x0 = vCenter - sCenter;
        if (smooth) {
            scrollView.smoothScrollTo(x0, getScrollY());
        } else {
            scrollView.scrollTo(x0, getScrollY());
        }
    }

    public int getCollapsedHeight() {
        // Both heights include vertical padding, so they compare directly with getHeight(), as
        // MtElasticTabBarContentLayout does.
        return collapsedHeight + getPaddingTop() + getPaddingBottom();
    }

    public int getExpandedHeight() {
        return expandedHeight + getPaddingTop() + getPaddingBottom();
    }

    public float getProgress() {
        return progress;
    }

    public int getTabCount() {
        return tabCount;
    }

    public boolean isCollapsed() {
        return progress == 1.0F;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is painted until a tab is selected and onLayout has created both indicators.
        // Children are drawn after onDraw, so the indicators end up behind the tabs.
        if (currentTab != -1 && selectedIndicator != null && normalIndicator != null) {
            int cnt = getChildCount();
            for (int i = 0; i < cnt; i++) {
                if (i == currentTab) {
                    TabView childView = (TabView) getChildAt(i);
                    // As the bar collapses, the selected indicator is inset by up to 2dp top and
                    // bottom. Its width is the tab's content width plus whatever part of the width
                    // delta the switch animation still has left.
                    int vOffset = (int) (progress * DP2);
                    float childContentWidth = childView.getContentWidth(progress, tabCount);
                    float deltaX = selectedBgWidthDelta * selectedBgProgress;
                    float childWidth = childView.getWidth();
                    // Example: child 120 wide, content 60, selectedBgWidthDelta 20,
                    // selectedBgProgress 1. Then deltaX is 20, hOffset is 20 and the indicator is
                    // 80 wide, shifted by selectedBgXDelta. At progress 0 it is 60 wide and
                    // centred on this tab.
                    int hOffset = (int) ((childWidth - (childContentWidth + deltaX)) / 2);
                    int bgXOffset = (int) (selectedBgXDelta * selectedBgProgress);
                    selectedIndicator.setBounds(childView.getLeft() + hOffset + bgXOffset, childView.getTop() + vOffset, childView.getRight() - hOffset + bgXOffset, childView.getBottom() - vOffset);
                    selectedIndicator.draw(canvas);
                } else if (progress < 0.3F) {
                    TabView childView = (TabView) getChildAt(i);
                    normalIndicator.setBounds(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                    normalIndicator.draw(canvas);
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // corner radius follows the collapse progress
        float radius = ArithmeticAndTextSteps.lerp(getHeight() / 2, DP1, progress, DP1);
        // The indicators are built on the first layout and reused afterwards. Until then,
        // setCollapseProgress ignores calls and onDraw skips painting.
        if (normalIndicator == null) {
            normalIndicator = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, normalColors);
        }
        normalIndicator.setCornerRadius(radius);

        if (selectedIndicator == null) {
            selectedIndicator = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, selectedColors);
        }
        selectedIndicator.setCornerRadius(radius);
        // Replays a centering request that centerView deferred because the tab had not yet been
        // laid out.
        if (this.viewToBeCentered != null) {
            centerView(this.viewToBeCentered, this.centerWithAnimation);
            this.viewToBeCentered = null;
        }
    }

    /**
     * Snaps to the nearer end over 500 ms: below 0.5 goes to 0, otherwise to 1. Nothing happens if
     * progress is already there.
     */
    public void resetSmoothly() {
        float curProgress = progress;
        final float progressTarget = curProgress < 0.5F ? 0 : 1;
        final float progressDelta = progressTarget - curProgress;
        if (Math.abs(progressDelta) > 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, Math.abs(progressDelta));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated fraction (0 to 1) is added to or subtracted from the starting
                    // progress, then clamped. From 0.7 toward 1, a fraction of 0.5 gives 1.2,
                    // clamped to 1, so the end is reached once the fraction passes 0.3.
                    float fraction = animation.getAnimatedFraction();
                    if (progressDelta >= 0) {
                        float nextProgress = curProgress + fraction;
                        nextProgress = nextProgress > 1 ? 1 : nextProgress;
                        setCollapseProgress(nextProgress);
                    } else {
                        float nextProgress = curProgress - fraction;
                        nextProgress = nextProgress < 0 ? 0 : nextProgress;
                        setCollapseProgress(nextProgress);
                    }
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }

    public void setCollapseProgress(float progress) {
        // Rejects values outside 0..1, a repeat of the current value, and calls made before the
        // first layout has created the indicators.
        if (progress < 0 || progress > 1 || this.progress == progress ||
                selectedIndicator == null || normalIndicator == null) {
            return;
        }
        float radius = ArithmeticAndTextSteps.lerp(getHeight() / 2, DP1, progress, DP1);
        selectedIndicator.setCornerRadius(radius);
        normalIndicator.setCornerRadius(radius);
        // Alpha rate is (0.3 - progress) / 0.3. For example, 0.15 gives 0.5, which is alpha 127;
        // anything above 0.3 gives 0.
        float alphaRate = progress > progressReset ? 0 : (progressReset - progress) / progressReset;
        normalIndicator.setAlpha((int) (alphaRate * 255));
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = getChildAt(i);
            if (v instanceof TabView) {
                ((TabView) v).setCollapseProgress(progress);
            }
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        // Height moves linearly between the two sizes. With 55dp expanded, 35dp collapsed and no
        // padding, progress 0.5 gives 55 - 20 * 0.5 = 45dp.
        params.height = (int) (getPaddingTop() + getPaddingBottom() + expandedHeight - (expandedHeight - collapsedHeight) * progress);
        post(requestLayoutRunnable);

        this.progress = progress;
    }

    /**
     * Ignores out-of-range indexes and the tab that is already current. Scrolling is smooth only
     * when a tab was already selected, so the first selection jumps straight into place.
     */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= tabCount || currentTab == this.currentTab) {
            return;
        }
        if (this.currentTab != -1) {
            getChildAt(this.currentTab).setSelected(false);
        }
        previousTab = this.currentTab;
        this.currentTab = currentTab;
        TabView currentTabView = (TabView) getChildAt(this.currentTab);
        currentTabView.setSelected(true);
        this.centerView(currentTabView, previousTab != -1);
        // The indicator slides only when switching from one tab to another while fully collapsed;
        // otherwise it simply redraws at the new tab.
        if (previousTab == -1 || progress != 1) {
            invalidate();
        } else {
            TabView previousTabView = (TabView) getChildAt(previousTab);
            // Widths are taken at progress 1, because this branch runs only when the bar is fully
            // collapsed.
            selectedBgWidthDelta = previousTabView.getContentWidth(1, tabCount) - currentTabView.getContentWidth(1, tabCount);
            selectedBgXDelta = previousTabView.getLeft() - currentTabView.getLeft();
            // Drives selectedBgProgress from 1 to 0 over 150 ms, moving the indicator from the old
            // tab to the new one.
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.addUpdateListener(animatorUpdateListener);
            animator.setDuration(150);
            animator.addListener(animatorListener);
            animator.start();
        }
    }

    public void setTabSwitchListener(TabSwitchListener tabSwitchListener) {
        this.tabSwitchListener = tabSwitchListener;
    }

    /**
     * Replaces every tab. A null or empty list is ignored and keeps the existing tabs. The
     * selection is reset to none, so a tab must be picked again with setCurrentTab.
     */
    public void setTabs(List<View> tabs, @IdRes int idRes) {
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        this.tabCount = tabs.size();
        this.currentTab = -1;
        removeAllViews();
        ViewGroup.LayoutParams params = getLayoutParams();
        // With fewer than five tabs the bar fills its parent's width. Otherwise it wraps its
        // fixed-width tabs, so an enclosing scroll view can scroll them.
        if (params != null) {
            params.width = tabCount < 5 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        for (int i = 0; i < tabCount; i++) {
            View tab = tabs.get(i);
            TabView tabView = new TabView(getContext());
            tabView.setResource(tab, idRes);
            final int index = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    // The listener is called only when no switch animation is running and progress
                    // is under 0.1 or over 0.9, so taps made mid-collapse are dropped. Selecting
                    // the tab is left to the listener.
                    if (tabSwitchListener != null && selectedBgAnimator == null && (Math.abs(progress) < 0.1F || Math.abs(progress) > 0.9F)) {
                        tabSwitchListener.onTabClick(index, v);
                    }
                }
            });
            LayoutParams tabParams = null;
            if (tabCount < 5) {
                tabParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                tabParams.weight = 1;
            } else {
                tabParams = new LayoutParams(normalTabWidth, LayoutParams.WRAP_CONTENT);
            }
            // Each tab after the first gets the gap as its left margin. The child count is checked
            // before addView, so the first tab gets none.
            if (getChildCount() > 0 && tabGap > 0) {
                tabParams.leftMargin = tabGap;
            }
            addView(tabView, tabParams);
        }
    }
}
