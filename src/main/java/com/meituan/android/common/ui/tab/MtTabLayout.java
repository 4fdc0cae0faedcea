/*
 * Builds a horizontally scrolling tab strip from a list of MtTab data objects. Each tab becomes
 * either its own custom view or a generated MtTabView with text and icon, and an animated
 * selection indicator is drawn under or over the strip. The layout mode decides placement: fixed
 * mode shares the width by weight, and scrollable mode gives each tab a width and lets the strip
 * scroll. Popup mode keeps the first mPopupWindowTabBeginIndex tabs in the strip and lists the
 * rest in a GridView popup opened by a button. Style values live in MtTabLayout fields that the
 * inner view classes read directly, so most setters rebuild every tab view through updateTabs().
 * Every selection path (tab click, popup click, swipe of a linked ViewPager, setSelectedTab,
 * remeasure) ends in setSelectedTab(position, type), which moves the indicator, updates selected
 * states, refreshes the popup and notifies up to three listeners.
 */
package com.meituan.android.common.ui.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.meituan.android.common.ui.R;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MtTabLayout extends HorizontalScrollView {

    /**
     * Main selection listener; setupWithViewPager replaces it with one that moves the pager.
     */
    private MtTabSelectionListener mTabSelectionListener;
    /**
     * Second listener, which also receives the type value passed to setSelectedTab.
     */
    private MtTabSelectionListener2 mTabSelectionListener2;
    /**
     * Third listener with the same signature as the main one, notified last; setupWithViewPager
     * leaves it untouched.
     */
    private MtTabSelectionListener mTabSelectionMgeListener;
    /**
     * Added as the only child of this scroll view by refreshTabMode in the three known modes; it
     * holds the row of tab views and the popup button and draws the indicator.
     */
    private SlidingTabLayout mSlidingTabLayout;

    private int mTabTextSize;
    private ColorStateList mTabTextColors;
    private Drawable mTabBackground;
    /**
     * Tab data in display order, created in initSlidingLayout. The popup adapter and the indicator
     * drawing read it as well, and indexes into it are the positions given to listeners.
     */
    private ArrayList<MtTab> mTabs;
    private int mTabMinWidth;
    private int mTabMaxWidth;
    private int mTabPaddingLeft;
    private int mTabPaddingRight;
    /**
     * Index into mTabs of the current selection; stays TAB_INVALID_POSITION until the first
     * in-range setSelectedTab call.
     */
    private int mSelectedTabPosition = TAB_INVALID_POSITION;
    /**
     * In popup mode, the index of the first tab shown only in the popup: tabs 0 to index-1 go into
     * the strip, and the popup adapter starts at this index. It is set from the column count, or
     * in auto-fit mode from measured width divided by column width.
     */
    private int mPopupWindowTabBeginIndex = 0;
    private int mTabLayoutMode = TAB_LAYOUT_MODE_FIXED;
    /**
     * Either TAB_INDICATOR_WIDTH_EXACTLY, TAB_INDICATOR_WIDTH_AT_MOST or a pixel width;
     * SlidingTabLayout.draw() resolves the constants per tab.
     */
    private int mTabIndicatorWidth = TAB_INDICATOR_WIDTH_EXACTLY;
    private int mTabIndicatorMode = TAB_INDICATOR_MODE_BOTTOM;
    private int mTabIndicatorHeight;
    private int mTabIndictorColor;
    private boolean mTabIndicatorVisiable;
    private int mTabPopupWindowColumnNumber = TAB_POP_COLUMN_NUMBER_AUTO_FIX;    // 指定多行显示
    private int mTabPopupWindowRowHeight;
    private int mTabPopupWindowColumnWidth;
    private Drawable mTabPopupWindowBackgroundDrawable;
    /**
     * TAB_POP_HEIGHT_AUTO_FIX makes the popup wrap its content; a positive value is a fixed pixel
     * height.
     */
    private int mTabPopupWindowHeight = TAB_POP_HEIGHT_AUTO_FIX;
    /**
     * Read with getLayoutDimension, so match_parent or wrap_content in XML become the LayoutParams
     * constants and pass straight into the scrollable-mode tab width.
     */
    private int mTabWidth;                                       // tab 宽

    private int mTabIconMode = TAB_ICON_MODE_TOP;                // tab icon的摆放方式
    private int mTabIconInternal;                                  // icon 和文字之间的距离

    private boolean mTabBottomLineVisiable;                      // 通栏底边线是否可见
    private int mTabBottomLineColor;                             // 通栏底边线颜色
    private int mTabBottomLineHeight;                            // 通栏底边线高度

    /**
     * Created only by initPopupWindow(); stays null while the layout has never been in popup mode
     * and no popup setter has been called.
     */
    private MtTabPopupWindow mTabsPopupWindow;

    public static final int TAB_INVALID_POSITION = -1;

    //PopUpWindow 弹出多行 的列数，
    public static final int TAB_POP_COLUMN_NUMBER_AUTO_FIX = -1; // 列数自适应--根据容器自动适应列数
    public static final int TAB_POP_COLUMN_NUMBER_DEFAULT = 4; // the default for   column number
    public static final int TAB_POP_HEIGHT_AUTO_FIX = -1;       // 高度自适应--根据显示的数据行数

    //  tab的布局方式
    public static final int TAB_LAYOUT_MODE_FIXED = 0;     // fixed 模式： 根据weight 等分屏幕
    public static final int TAB_LAYOUT_MODE_SCROLLABLE = 1; // SCROLL 模式： 设置好width 自动SCROLL
    public static final int TAB_LAYOUT_MODE_POPUPABLE = 2;  // POPUPABLE 模式 SCROLL 到一定数量，开始设置PopupWindow 显示

    //Tab 指示器 移动宽度的方式
    public static final int TAB_INDICATOR_WIDTH_AT_MOST = -1;  // 指示器宽度与Tab内容的宽度一致
    public static final int TAB_INDICATOR_WIDTH_EXACTLY = -2; // 指示器这么移动 宽度与Tab的宽度一致

    // Tab 指示器的摆放方式
    public static final int TAB_INDICATOR_MODE_TOP = 0;  // the indicator is on the top
    public static final int TAB_INDICATOR_MODE_BOTTOM = 1; // the indicator is on the bottom

    // 选中 事件的type， 3个类型
    public static final int TAB_TYPE_INIT = 0;                  // the type of onTabSelected is the init
    public static final int TAB_TYPE_CLICK = 1;                 // the type of onTabSelected is the on click
    public static final int TAB_TYPE_SCROLL = 2;                // the type of onTabSelected is the on scroll

    // ICON 的摆放方式
    public static final int TAB_ICON_MODE_TOP = 0;  // the icon is on the top
    public static final int TAB_ICON_MODE_DOWN = 1; // the icon is on the bottom
    public static final int TAB_ICON_MODE_LEFT = 2; //the icon is on the left
    public static final int TAB_ICON_MODE_RIGHT = 3;//the icon is on the right

    public MtTabLayout(Context context) {
        this(context, null);
    }

    public MtTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Style attributes are read first because initPopupWindow() and the SlidingTabLayout
     * constructor copy colours, sizes and the popup window from the fields set there. In popup
     * mode the popup exists before the sliding layout, so the layout's constructor sees it and
     * attaches its dismiss listener.
     */
    public MtTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MtTabLayout, defStyleAttr, 0);
        initTypedArray(a);
        a.recycle();

        if (mTabLayoutMode == TAB_LAYOUT_MODE_POPUPABLE) {
            initPopupWindow();
        }
        initSlidingLayout();
    }

    /**
     * Same sequence as the three-argument constructor, with defStyleRes passed to both the
     * superclass and the attribute lookup; the four-argument HorizontalScrollView constructor it
     * calls exists from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MtTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MtTabLayout, defStyleAttr, defStyleRes);
        initTypedArray(a);
        a.recycle();

        if (mTabLayoutMode == TAB_LAYOUT_MODE_POPUPABLE) {
            initPopupWindow();
        }
        initSlidingLayout();
    }

    /**
     * Builds and adds the strip view for one tab. A tab with its own view uses that view as is and
     * drops its MtTabView reference, so getTextView() and update() ignore it; otherwise a fresh
     * MtTabView is built from the tab's text and icon and stored on the tab. Both click handlers
     * look the tab up with indexOf when clicked; MtTab does not override equals, so an instance
     * added twice reports its first index.
     */
    private void addTabViewInSliding(@Nullable final MtTab tab) {
        if (tab.mView != null) {
            if (tab.getTabView() != null) {
                tab.setTabView(null);
            }
            tab.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    setSelectedTab(mTabs.indexOf(tab), TAB_TYPE_CLICK);
                }
            });
            mSlidingTabLayout.addTabViewInSliding(tab.mView, createLayoutParamsForTab(tab));
        } else {
            if (tab.getTabView() != null) {
                tab.setTabView(null);
            }
            MtTabView tabView = new MtTabView(getContext());
            tabView.setContent(tab.mText, tab.mIcon);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    setSelectedTab(mTabs.indexOf(tab), TAB_TYPE_CLICK);
                }
            });
            tab.setTabView(tabView);
            // 将 一个tab 添加到Sliding 中
            mSlidingTabLayout.addTabViewInSliding(tabView, createLayoutParamsForTab(tab));
        }
    }

    /**
     * Fixed mode always uses width 0 plus a weight so LinearLayout shares the strip by weight:
     * weights 1, 2 and 1 give 25%, 50% and 25%, and a weight of 0 or less counts as 1. Scrollable
     * mode uses the tab's own width when positive, else mTabWidth, with no weight. Popup mode uses
     * the column width in auto-fit, or equal weights when a column count is set, so that many
     * strip tabs share the width.
     */
    private LinearLayout.LayoutParams createLayoutParamsForTab(MtTab tab) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        switch (mTabLayoutMode) {
            case TAB_LAYOUT_MODE_FIXED:
                // 使用weight的时候需要设置width =0；
                if (tab.getWeight() > 0) {
                    lp.width = 0;
                    lp.weight = tab.getWeight();
                } else {
                    lp.width = 0;  // 使用weight的时候需要设置width =0；
                    lp.weight = 1;
                }
                break;
            case TAB_LAYOUT_MODE_SCROLLABLE:
                // width 优先级大于 weight
                if (tab.getWidth() > 0) {
                    lp.width = tab.getWidth();
                    lp.weight = 0;
                } else {
                    lp.width = mTabWidth;
                    lp.weight = 0;
                }
                break;
            // Falls through to default, which only breaks; with a column count of 0 or below other
            // than auto-fit, the wrap-content width from above is kept.
            case TAB_LAYOUT_MODE_POPUPABLE:
                if (mTabPopupWindowColumnNumber == TAB_POP_COLUMN_NUMBER_AUTO_FIX) {
                    lp.width = mTabPopupWindowColumnWidth;
                    lp.weight = 0;
                } else if (mTabPopupWindowColumnNumber > 0) {
                    // 使用weight的时候需要设置width =0；
                    lp.width = 0;
                    lp.weight = 1;
                }
            default:
                break;
        }
        return lp;
    }

    /**
     * Only popup mode filters by index: tabs at or past mPopupWindowTabBeginIndex get no strip
     * view and appear only through the popup adapter. A mode value outside the three constants
     * adds no view.
     */
    private void createTabView(@Nullable MtTab tab, int index) {
        // 当前就生效三种模式
        switch (mTabLayoutMode) {
            case TAB_LAYOUT_MODE_POPUPABLE:
                // 超出一屏数量的tab 只在PopupWindow 中显示
                if (index < mPopupWindowTabBeginIndex) {
                    addTabViewInSliding(tab);
                }
                break;
            case TAB_LAYOUT_MODE_FIXED:
            case TAB_LAYOUT_MODE_SCROLLABLE:
                addTabViewInSliding(tab);
                break;
            default:
                break;
        }

    }

    // 初始化popupWindow 的属性
    private void initPopupWindow() {
        // Reuses an existing popup, so repeat calls from refreshTabMode or the popup setters only
        // reapply column settings and background. A positive column count also becomes the number
        // of strip tabs: with the default of 4, tabs 0 to 3 sit in the strip and tab 4 onwards in
        // the popup.
        if (mTabsPopupWindow == null) {
            mTabsPopupWindow = new MtTabPopupWindow(getContext());
        }
        if (mTabPopupWindowColumnNumber > 0) {
            mPopupWindowTabBeginIndex = mTabPopupWindowColumnNumber;
            mTabsPopupWindow.setPopupWindowColumNumber(mTabPopupWindowColumnNumber);
        } else if (mTabPopupWindowColumnNumber == TAB_POP_COLUMN_NUMBER_AUTO_FIX) {
            // Before the first measure the measured width is 0, so this yields 0 until onMeasure()
            // recomputes it; a 1080 px layout with 270 px columns then gives 4 strip tabs.
            mPopupWindowTabBeginIndex = getMeasuredWidth() / mTabPopupWindowColumnWidth;
            mTabsPopupWindow.setPopupWindowColumNumber(TAB_POP_COLUMN_NUMBER_AUTO_FIX);
            mTabsPopupWindow.setPopupWindowColumnWidth(mTabPopupWindowColumnWidth);
        }
        mTabsPopupWindow.setPopupWindowBackgroundDrawable(mTabPopupWindowBackgroundDrawable);
    }

    /**
     * mTabs and the sliding layout must exist before refreshTabMode() adds the layout, and the
     * indicator settings are pushed after it. setFillViewport makes HorizontalScrollView stretch
     * its child to the viewport when the child is narrower.
     */
    private void initSlidingLayout() {
        mTabs = new ArrayList<>();
        setFillViewport(true);
        mSlidingTabLayout = new SlidingTabLayout(getContext());

        refreshTabMode();

        mSlidingTabLayout.setIndicatorColor(mTabIndictorColor);
        mSlidingTabLayout.setIndicatorHeight(mTabIndicatorHeight);
        mSlidingTabLayout.setIndicatorVisiable(mTabIndicatorVisiable);
        mSlidingTabLayout.setIndicatorMode(mTabIndicatorMode);
        mSlidingTabLayout.setIndicatorWidth(mTabIndicatorWidth);
    }

    /**
     * Reads every style attribute into fields, falling back to library resources for sizes,
     * colours and the popup background; nothing is applied to views here.
     */
    private void initTypedArray(TypedArray a) {
        mTabLayoutMode = a.getInteger(R.styleable.MtTabLayout_tab_layout_mode, TAB_LAYOUT_MODE_FIXED);

        mTabBackground = a.getDrawable(R.styleable.MtTabLayout_tab_background);
        mTabWidth = a.getLayoutDimension(R.styleable.MtTabLayout_tab_width,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));
        mTabMinWidth = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_minWidth, 0);
        mTabMaxWidth = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_maxWidth, 0);

        mTabPaddingLeft = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingLeft, 0);
        mTabPaddingRight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingRight, 0);

        mTabTextColors = a.getColorStateList(R.styleable.MtTabLayout_tab_textColorStateList);
        if (mTabTextColors == null) {
            mTabTextColors = ContextCompat.getColorStateList(getContext(),
                    R.color.commonui_tab_text_selecter_color_default);
        }
        mTabTextSize = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_textSize,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_text_size));
        mTabIndicatorVisiable = a.getBoolean(R.styleable.MtTabLayout_tab_indicatorVisiable, true);
        mTabIndicatorMode = a.getInteger(R.styleable.MtTabLayout_tab_indicatorMode, TAB_INDICATOR_MODE_BOTTOM);
        mTabIndicatorHeight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_indicatorHeight,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_indicator_height));
        // getLayoutDimension maps match_parent to -1 and wrap_content to -2. In XML, match_parent
        // therefore selects TAB_INDICATOR_WIDTH_AT_MOST (content width) and wrap_content selects
        // TAB_INDICATOR_WIDTH_EXACTLY (whole tab); 0 or an absent attribute also gives EXACTLY.
        mTabIndicatorWidth = a.getLayoutDimension(R.styleable.MtTabLayout_tab_indicatorWidth, 0);
        if (mTabIndicatorWidth == 0) {
            mTabIndicatorWidth = TAB_INDICATOR_WIDTH_EXACTLY;
        }
        mTabIndictorColor = a.getColor(R.styleable.MtTabLayout_tab_indicatorColor,
                ContextCompat.getColor(getContext(), R.color.commonui_tab_indicator_color));
        // Defaults to 4 columns, not to auto-fit; auto-fit needs the attribute set to -1.
        mTabPopupWindowColumnNumber = a.getInteger(R.styleable.MtTabLayout_tab_popupColumnNumber,
                TAB_POP_COLUMN_NUMBER_DEFAULT);
        mTabPopupWindowRowHeight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupRowHeight,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_height));
        mTabPopupWindowColumnWidth = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupColumnWidth,
                getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));
        mTabPopupWindowBackgroundDrawable = a.getDrawable(R.styleable.MtTabLayout_tab_popupDrawable);
        if (mTabPopupWindowBackgroundDrawable == null) {
            mTabPopupWindowBackgroundDrawable = new ColorDrawable(
                    ContextCompat.getColor(getContext(), R.color.commonui_tab_popup_background_color));
        }
        // An absent, zero or negative height is normalised to auto-fit here;
        // setTabPopupWindowHeight() stores its argument without this check.
        mTabPopupWindowHeight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupHeight, 0);
        if (mTabPopupWindowHeight <= 0) {
            mTabPopupWindowHeight = TAB_POP_HEIGHT_AUTO_FIX;
        }
        mTabIconMode = a.getInteger(R.styleable.MtTabLayout_tab_iconMode, TAB_ICON_MODE_TOP);
        mTabIconInternal = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_icon_internal, 0);
        mTabBottomLineVisiable = a.getBoolean(R.styleable.MtTabLayout_tab_bottomlineVisiable, true);
        mTabBottomLineColor = a.getColor(R.styleable.MtTabLayout_tab_bottomlineColor,
                ContextCompat.getColor(getContext(), R.color.commonui_tab_bottomline_color));
        // The default bottom-line height is 1 raw pixel, not scaled by density.
        mTabBottomLineHeight = a.getDimensionPixelSize(R.styleable.MtTabLayout_tab_bottomlineHeight, 1);
    }

    /**
     * Re-adds the sliding layout as the only child, sized by mode: scrollable mode uses
     * wrap-content width so the strip can grow past the viewport and scroll, and the other modes
     * match the viewport. Popup mode also shows the popup button and makes sure the popup exists.
     * It also resets the button whenever the popup is dismissed, including by an item click.
     */
    private void refreshTabMode() {
        switch (mTabLayoutMode) {
            case TAB_LAYOUT_MODE_FIXED:
                removeAllViews();
                addView(mSlidingTabLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mSlidingTabLayout.setPopBtnVisiable(false);
                setHorizontalScrollBarEnabled(false);
                break;
            case TAB_LAYOUT_MODE_SCROLLABLE:
                removeAllViews();
                addView(mSlidingTabLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mSlidingTabLayout.setPopBtnVisiable(false);
                setHorizontalScrollBarEnabled(true);
                break;
            case TAB_LAYOUT_MODE_POPUPABLE:
                removeAllViews();
                addView(mSlidingTabLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mSlidingTabLayout.setPopBtnVisiable(true);
                setHorizontalScrollBarEnabled(false);
                initPopupWindow();
                // PopupWindow keeps a single dismiss listener, so this replaces the equivalent one
                // set in the SlidingTabLayout constructor.
                mTabsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mSlidingTabLayout.mIsPopupWindowShow = false;
                        mSlidingTabLayout.mPopupBtn.setImageDrawable(
                                ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Scrollable mode only. When the newly selected tab lies partly or wholly outside this view's
     * on-screen bounds, it scrolls by the distance between the left edges of the new and old tabs.
     * For example, an old tab at left 200 and a new tab at left 500 that is cut off on the right
     * give scrollBy(300, 0); moving back to the left gives a negative amount.
     */
    private void scrollXForTabLayout(int preSelectedPosition, int currentSelectedPosition) {
        if (mTabLayoutMode != TAB_LAYOUT_MODE_SCROLLABLE || preSelectedPosition == currentSelectedPosition) {
            return;
        }
        View preSelectedView = mSlidingTabLayout.mTabsLinearLayout.getChildAt(preSelectedPosition);
        View currentSelectedview = mSlidingTabLayout.mTabsLinearLayout.getChildAt(currentSelectedPosition);
        int preSelectedViewWidth = 0;
        int currentSelectedViewWidth = 0;
        if (preSelectedView != null) {
            preSelectedViewWidth = preSelectedView.getWidth();
        }
        if (currentSelectedview != null) {
            currentSelectedViewWidth = currentSelectedview.getWidth();
        }
        int[] preSeclected = new int[2];
        int[] currentSelectd = new int[2];
        int[] parent = new int[2];
        preSelectedView.getLocationOnScreen(preSeclected);
        currentSelectedview.getLocationOnScreen(currentSelectd);
        getLocationOnScreen(parent);
        // Screen coordinates are compared, so the current scroll offset is already included.
        if (parent[0] > currentSelectd[0] || (parent[0] + getWidth()) < (currentSelectd[0] + currentSelectedview
                .getWidth())) {
            scrollBy(currentSelectedview.getLeft() - preSelectedView.getLeft(), 0);
        }

    }

    // 更新Tabs 将所有tab的UI在重新执行一遍
    private void updateTabs() {
        if (mTabs == null) {
            return;
        }
        // The copy is needed because setTabs() starts with removeTabs(), which clears mTabs;
        // passing mTabs itself would leave no tabs. Rebuilding creates fresh MtTabViews so changed
        // style fields take effect. These new views start unselected, and the stored selection is
        // not reapplied here.
        ArrayList<MtTab> arrayList = new ArrayList<>();
        arrayList.addAll(mTabs);
        removeTabs();
        setTabs(arrayList);
        arrayList.clear();
    }

    public MtTabSelectionListener getOnTabSelectionListener() {
        return mTabSelectionListener;
    }

    public MtTabSelectionListener2 getOnTabSelectionListener2() {
        return mTabSelectionListener2;
    }

    public MtTabSelectionListener getOnTabSelectionMgeListener() {
        return mTabSelectionMgeListener;
    }

    /**
     * Returns null when nothing is selected or the stored index is past the end.
     */
    public MtTab getSelectedTab() {
        MtTab tab = null;
        if (mSelectedTabPosition >= 0 && mSelectedTabPosition < mTabs.size()) {
            tab = mTabs.get(mSelectedTabPosition);
        }
        return tab;
    }

    /**
     * Unlike getSelectedTab(), this never reports TAB_INVALID_POSITION: an index outside the
     * checked range, such as the initial -1, comes back as 0.
     */
    public int getSelectedTabPosition() {
        int result = TAB_INVALID_POSITION;
        if (mSelectedTabPosition >= 0 && mSelectedTabPosition <= mTabs.size()) {
            result = mSelectedTabPosition;
        } else {
            result = 0;
        }
        return result;
    }

    public Drawable getTabBsckground() {
        return mTabBackground;
    }

    public int getTabIconInternal() {
        return mTabIconInternal;
    }

    public int getTabIconMode() {
        return mTabIconMode;
    }

    public int getTabIndicatorColor() {
        return mTabIndictorColor;
    }

    public int getTabIndicatorHeight() {
        return mTabIndicatorHeight;
    }

    public int getTabIndicatorMode() {
        return mTabIndicatorMode;
    }

    public boolean getTabIndicatorVisible() {
        return mTabIndicatorVisiable;
    }

    public int getTabIndicatorWidth() {
        return mTabIndicatorWidth;
    }

    public int getTabMaxWidth() {
        return mTabMaxWidth;
    }

    public int getTabMinWidth() {
        return mTabMinWidth;
    }

    public int getTabMode() {
        return mTabLayoutMode;
    }

    public int getTabPaddingLeft() {
        return mTabPaddingLeft;
    }

    public int getTabPaddingRight() {
        return mTabPaddingRight;
    }

    public int getTabPopupWidowColumnNum() {
        return mTabPopupWindowColumnNumber;
    }

    public int getTabPopupWidowColumnWidth() {
        return mTabPopupWindowColumnWidth;
    }

    public int getTabPopupWidowHeight() {
        return mTabPopupWindowHeight;
    }

    public int getTabPopupWidowRowHeight() {
        return mTabPopupWindowRowHeight;
    }

    public Drawable getTabPopupWindowBackgroundDrawable() {
        return mTabPopupWindowBackgroundDrawable;
    }

    public ColorStateList getTabTextColors() {
        return mTabTextColors;
    }

    public int getTabTextSize() {
        return mTabTextSize;
    }

    /**
     * Returns the live list itself; changing it directly creates or removes no tab views.
     */
    public List<MtTab> getTabs() {
        return mTabs;
    }

    public int getTabsCount() {
        return (mTabs == null) ? 0 : mTabs.size();
    }

    /**
     * HorizontalScrollView measures its child with an unbounded width. Fixed and popup modes
     * therefore measure the strip again at this view's measured width, so the weights divide the
     * visible width; scrollable mode keeps the unbounded result.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = getMeasuredWidth();
        switch (mTabLayoutMode) {
            case TAB_LAYOUT_MODE_FIXED:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
                mSlidingTabLayout.measure(widthMeasureSpec, heightMeasureSpec);
                break;
            case TAB_LAYOUT_MODE_POPUPABLE:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
                mSlidingTabLayout.measure(widthMeasureSpec, heightMeasureSpec);
                // In auto-fit popup mode a width change can change how many tabs fit. For example,
                // 1080 px with 270 px columns gives 4 strip tabs and 1920 px gives 7, so the tabs
                // are rebuilt and the selection reapplied. The reapply fires the listeners with
                // TAB_TYPE_INIT, and it does nothing while nothing is selected.
                if (mTabPopupWindowColumnNumber == TAB_POP_COLUMN_NUMBER_AUTO_FIX
                        && (getMeasuredWidth() / mTabPopupWindowColumnWidth) != mPopupWindowTabBeginIndex) {
                    mPopupWindowTabBeginIndex = getMeasuredWidth() / mTabPopupWindowColumnWidth;
                    updateTabs();
                    setSelectedTab(mSelectedTabPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears views and data together, then refreshes the popup adapter so it reports zero items.
     * The selection index is not reset.
     */
    public void removeTabs() {
        mSlidingTabLayout.removeAllTabViewsInSliding();
        mTabs.clear();
        mSlidingTabLayout.updateTabViewInPop();
    }

    public void setOnTabSelectionListener(@Nullable MtTabSelectionListener onTabSelectionListener) {
        mTabSelectionListener = onTabSelectionListener;
    }

    public void setOnTabSelectionListener2(MtTabSelectionListener2 onTabSelectionListener2) {
        mTabSelectionListener2 = onTabSelectionListener2;
    }

    public void setOnTabSelectionMgeListener(@Nullable MtTabSelectionListener mgeListener) {
        mTabSelectionMgeListener = mgeListener;
    }

    /**
     * Programmatic selection; listeners receive TAB_TYPE_INIT as the type.
     */
    public void setSelectedTab(int position) {
        setSelectedTab(position, TAB_TYPE_INIT);
    }

    /**
     * This and the other style setters below that call updateTabs() store the value and rebuild
     * all tab views, since MtTabView reads these fields only while it is built or measured.
     */
    public void setTabBackground(@Nullable Drawable background) {
        mTabBackground = background;
        updateTabs();
    }

    public void setTabIconInternal(int internal) {
        mTabIconInternal = internal;
        updateTabs();
    }

    public void setTabIconMode(int mode) {
        mTabIconMode = mode;
        updateTabs();
    }

    /**
     * The indicator setters skip the rebuild and push the value straight to the sliding layout,
     * which only needs a redraw.
     */
    public void setTabIndicatorColor(int indicatorColor) {
        mTabIndictorColor = indicatorColor;
        mSlidingTabLayout.setIndicatorColor(mTabIndictorColor);
    }


    public void setTabIndicatorHeight(int indicatorHeight) {
        mTabIndicatorHeight = indicatorHeight;
        mSlidingTabLayout.setIndicatorHeight(mTabIndicatorHeight);
    }

    /**
     * SlidingTabLayout.setIndicatorMode() does not store the mode; draw() reads mTabIndicatorMode,
     * so this field is set first.
     */
    public void setTabIndicatorMode(int indicatorMode) {
        mTabIndicatorMode = indicatorMode;
        mSlidingTabLayout.setIndicatorMode(mTabIndicatorMode);
    }

    public void setTabIndicatorVisible(boolean indicatorVisible) {
        mTabIndicatorVisiable = indicatorVisible;
        mSlidingTabLayout.setIndicatorVisiable(indicatorVisible);
    }

    public void setTabIndicatorWidth(int indicaorWidth) {
        mTabIndicatorWidth = indicaorWidth;
        mSlidingTabLayout.setIndicatorWidth(mTabIndicatorWidth);
    }

    public void setTabMaxWidth(int maxWidth) {
        mTabMaxWidth = maxWidth;
        updateTabs();
    }

    public void setTabMinWidth(int minWidth) {
        this.mTabMinWidth = minWidth;
        updateTabs();
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise the child is re-added with the new size
     * rules, then the tabs are rebuilt with the new per-tab layout params.
     */
    public void setTabMode(int tabLayoutMode) {
        if (mTabLayoutMode == tabLayoutMode) {
            return;
        }
        mTabLayoutMode = tabLayoutMode;
        refreshTabMode();
        updateTabs();
    }

    public void setTabPadding(int left, int right) {
        mTabPaddingLeft = left;
        mTabPaddingRight = right;
        updateTabs();
    }

    /**
     * This setter and the two column setters call initPopupWindow(), which creates the popup even
     * when the layout is not in popup mode.
     */
    public void setTabPopupWindowBackgroundDrawable(@Nullable Drawable popupWindowBackgroundDrawable) {
        mTabPopupWindowBackgroundDrawable = popupWindowBackgroundDrawable;
        initPopupWindow();
        updateTabs();
    }

    /**
     * A positive count also moves mPopupWindowTabBeginIndex, so the split between strip and popup
     * changes on the rebuild; -1 switches to width-based auto-fit.
     */
    public void setTabPopupWindowColumnNum(int columnNum) {
        mTabPopupWindowColumnNumber = columnNum;
        initPopupWindow();
        updateTabs();
    }

    public void setTabPopupWindowColumnWidth(int columnWidth) {
        mTabPopupWindowColumnWidth = columnWidth;
        initPopupWindow();
        updateTabs();
    }

    /**
     * Stored as given; only -1 (auto-fit) and positive values are applied when the popup opens,
     * and any other value leaves the popup's size as it was.
     */
    public void setTabPopupWindowHeight(int popupWindowHeight) {
        mTabPopupWindowHeight = popupWindowHeight;
        updateTabs();
    }

    public void setTabPopupWindowRowHeight(int rowHeight) {
        mTabPopupWindowRowHeight = rowHeight;
        updateTabs();
    }

    public void setTabTextColors(@Nullable ColorStateList textColorStateList) {
        mTabTextColors = textColorStateList;
        updateTabs();
    }

    public void setTabTextSize(int textSize) {
        mTabTextSize = textSize;
        updateTabs();
    }

    /**
     * Replaces the whole tab list. Views are created in list order, so every strip view sits at
     * the same index as its tab in mTabs. The popup adapter is refreshed last so it sees the new
     * list, and the selection is not changed.
     */
    public void setTabs(@Nullable List<MtTab> tabs) {
        removeTabs();
        mTabs.addAll(tabs);
        for (int i = 0; i < mTabs.size(); i++) {
            createTabView(mTabs.get(i), i);
        }
        mSlidingTabLayout.updateTabViewInPop();
    }

    /**
     * Links both ways: pager swipes select tabs through the page-change listener, and tab
     * selection moves the pager through a replacement main listener. It does nothing when the
     * pager has no adapter yet, so the adapter must be set first.
     */
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        if (viewPager.getAdapter() == null) {
            return;
        }

        viewPager.addOnPageChangeListener(new MtTabLayoutOnPageChangeListener(this));

        // Overwrites any listener set with setOnTabSelectionListener();
        // setOnTabSelectionListener2() and setOnTabSelectionMgeListener() stay available for extra
        // callbacks.
        setOnTabSelectionListener(new MtViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * Ignores positions outside mTabs. Otherwise it moves the indicator, marks the selected tab,
     * stores the new index and refreshes the popup so its highlighted cell follows. It then
     * notifies the main, second and Mge listeners in that order, even when the position equals the
     * current selection.
     */
    public void setSelectedTab(int position, int type) {
        if (position >= 0 && position < mTabs.size()) {
            switch (mTabLayoutMode) {
                case TAB_LAYOUT_MODE_FIXED:
                    // Restores the paint colour a popup selection may have made transparent; a
                    // false mTabIndicatorVisiable still stops drawing in draw().
                    mSlidingTabLayout.setIndicatorVisiable(true);
                    // With a valid previous selection the indicator slides from the old tab to the
                    // new one; otherwise both ends are the new tab, and it appears there without
                    // moving.
                    if (mSelectedTabPosition >= 0 && mSelectedTabPosition <= mSlidingTabLayout.getTabViewsCount()) {
                        mSlidingTabLayout.setIndicatorPositionFromTabPosition(mSelectedTabPosition, position,
                                mTabIndicatorWidth);
                        scrollXForTabLayout(mSelectedTabPosition, position);
                    } else {
                        mSlidingTabLayout.setIndicatorPositionFromTabPosition(position, position, mTabIndicatorWidth);
                    }
                    break;
                case TAB_LAYOUT_MODE_SCROLLABLE:
                    mSlidingTabLayout.setIndicatorVisiable(true);
                    if (mSelectedTabPosition >= 0 && mSelectedTabPosition < mSlidingTabLayout.getTabViewsCount()) {
                        mSlidingTabLayout.setIndicatorPositionFromTabPosition(mSelectedTabPosition, position,
                                mTabIndicatorWidth);
                        scrollXForTabLayout(mSelectedTabPosition, position);
                    } else {
                        mSlidingTabLayout.setIndicatorPositionFromTabPosition(position, position, mTabIndicatorWidth);
                    }
                    break;
                case TAB_LAYOUT_MODE_POPUPABLE:
                    // A tab at or past the strip count lives only in the popup, so the indicator
                    // is hidden by painting it transparent. On the very first selection this
                    // branch is skipped, and the sliding layout ignores the requested position
                    // because no strip view has that index.
                    if (position >= mSlidingTabLayout.getTabViewsCount()
                            && mSelectedTabPosition != TAB_INVALID_POSITION) {
                        mSlidingTabLayout.setIndicatorVisiable(false);
                    } else {
                        mSlidingTabLayout.setIndicatorVisiable(true);
                        if (mSelectedTabPosition >= 0 && mSelectedTabPosition <= mSlidingTabLayout.getTabViewsCount()) {
                            mSlidingTabLayout.setIndicatorPositionFromTabPosition(mSelectedTabPosition, position,
                                    mTabIndicatorWidth);
                            scrollXForTabLayout(mSelectedTabPosition, position);
                        } else {
                            mSlidingTabLayout.setIndicatorPositionFromTabPosition(position, position, mTabIndicatorWidth);
                        }
                    }
                    break;
                default:
                    break;
            }

            // Stored before the loop and the popup refresh, since both compare against
            // mSelectedTabPosition.
            mSelectedTabPosition = position;
            // Both the generated view and a custom view get the selected flag, which drives
            // ColorStateList text colours and selector drawables.
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i).getTabView() != null) {
                    // 刷新tab 的selected 状态进而刷新文字color
                    mTabs.get(i).getTabView().setSelected((i == mSelectedTabPosition));
                }
                if (mTabs.get(i).getView() != null) {
                    mTabs.get(i).getView().setSelected((i == mSelectedTabPosition));
                }
            }
            mSlidingTabLayout.updateTabViewInPop();

            if (mTabSelectionListener != null) {
                mTabSelectionListener.onTabSelected(mTabs.get(position), position);
            }
            if (mTabSelectionListener2 != null) {
                mTabSelectionListener2.onTabSelected(mTabs.get(position), position, type);
            }
            if (mTabSelectionMgeListener != null) {
                mTabSelectionMgeListener.onTabSelected(mTabs.get(position), position);
            }
        }
    }

    /**
     * Main callback with the tab and its index in mTabs.
     */
    public interface MtTabSelectionListener {
        void onTabSelected(MtTab tab, int position);
    }

    /**
     * Same callback plus the type given to setSelectedTab; the built-in callers pass
     * TAB_TYPE_INIT, TAB_TYPE_CLICK or TAB_TYPE_SCROLL.
     */
    public interface MtTabSelectionListener2 {
        void onTabSelected(MtTab tab, int position, int type);
    }

    /**
     * Support classes
     */
    public static class MtViewPagerOnTabSelectedListener implements MtTabSelectionListener {
        private final WeakReference<ViewPager> mViewPager;

        public MtViewPagerOnTabSelectedListener(ViewPager viewPager) {
            mViewPager = new WeakReference<>(viewPager);
        }

        /**
         * Holds the pager weakly, so this listener does not keep it alive; once the pager is
         * collected, selections move nothing.
         */
        @Override
        public void onTabSelected(MtTab tab, int position) {
            if (mViewPager != null) {
                if (mViewPager.get() != null) {
                    mViewPager.get().setCurrentItem(position);
                }
            }
        }
    }

    /**
     * A {@link ViewPager.OnPageChangeListener} class which contains the necessary calls back
     * to the provided {@link MtTabLayout} so that the tab position is kept in sync.
     * 只有在 拖动 tab 产生的Pagechange 才需要 关联 mt tablayout
     * 其他的 不需要 进行mt 的 indicator支持
     */
    public static class MtTabLayoutOnPageChangeListener
            implements ViewPager.OnPageChangeListener {
        /**
         * The last two scroll states reported by the pager. onPageSelected() uses them to tell a
         * user swipe, which goes from dragging to settling, from page changes that do not follow a
         * drag.
         */
        private int mPreviousScrollState;
        private int mScrollState;
        private final WeakReference<MtTabLayout> mTabLayoutWeakReference;
        private int mLastValue = -1;

        public MtTabLayoutOnPageChangeListener(MtTabLayout tabLayout) {
            mTabLayoutWeakReference = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mPreviousScrollState = mScrollState;
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mTabLayoutWeakReference != null && mTabLayoutWeakReference.get() != null) {
                final MtTabLayout tabLayout = mTabLayoutWeakReference.get();
                // Selections started from a tab have already updated the strip; this check keeps
                // them from being selected a second time with TAB_TYPE_SCROLL.
                if (mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING && mScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    tabLayout.setSelectedTab(position, TAB_TYPE_SCROLL);
                }
            }
        }
    }

    /**
     * Popup holding a GridView of the tabs from mPopupWindowTabBeginIndex onwards. As an inner
     * class, its adapter reads mTabs, the begin index and the selection directly from the layout.
     * It is neither focusable nor outside-touchable, so touches outside it do not dismiss it; the
     * popup button and item clicks close it.
     */
    public class MtTabPopupWindow extends PopupWindow {
        private GridView mTabGridView;
        private MtTabPopupAdapter adapter;
        private List<MtTab> mTabData;

        private MtTabPopupWindow(Context context) {
            mTabGridView = new GridView(context);
            this.setFocusable(false);//设置PopupWindow不可获得焦点
            this.setOutsideTouchable(false);//设置PopupWindow不可触摸外部
            adapter = new MtTabPopupAdapter();
            mTabGridView.setAdapter(adapter);
            this.setContentView(mTabGridView);
            // PopupWindow 中的第一个item 对应 mPopupWindowTabBeginIndex 位置的tab
            if (mSelectedTabPosition - mPopupWindowTabBeginIndex >= 0) {
                // Runs only when the selection already falls in the popup range; at construction
                // the selection is usually still -1, so this is skipped.
                mTabGridView.setSelection(mSelectedTabPosition - mPopupWindowTabBeginIndex);
            }
        }

        public void setPopupWindowBackgroundDrawable(@Nullable Drawable drawable) {
            this.setBackgroundDrawable(drawable);
        }

        public void setPopupWindowColumNumber(int columNumber) {
            mTabGridView.setNumColumns(columNumber);
        }

        public void setPopupWindowColumnWidth(int columnwidth) {
            mTabGridView.setColumnWidth(columnwidth);
        }

        /**
         * Makes the GridView re-query the adapter, which recomputes the item count and each cell's
         * selected state from the layout's current fields.
         */
        public void updatePopupWindow() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        public class MtTabPopupAdapter extends BaseAdapter {

            private MtTabPopupAdapter() {

            }

            /**
             * The count is the number of tabs past the strip: 10 tabs with a begin index of 4 give
             * 6 cells. Outside popup mode, or with fewer tabs than the begin index, it is 0.
             */
            @Override
            public int getCount() {
                return (mTabs != null && mTabs.size() >= mPopupWindowTabBeginIndex
                        && mTabLayoutMode == TAB_LAYOUT_MODE_POPUPABLE)
                        ? mTabs.size() - mPopupWindowTabBeginIndex : 0;
            }

            @Override
            public Object getItem(int position) {
                int id = (int) getItemId(position);
                if (id >= 0 && id < mTabs.size()) {
                    return mTabs.get(id);
                }
                return null;
            }

            /**
             * Maps a grid position back to the tab's index in mTabs: with a begin index of 4, cell
             * 2 is tab 6. getItem() and the click handler both rely on this mapping.
             */
            @Override
            public long getItemId(int position) {
                return position + mPopupWindowTabBeginIndex;
            }

            /**
             * Reuses MtTabView cells through convertView and refills their text and icon. Each
             * cell is marked selected by comparing its mapped index with the current selection,
             * and gets the configured row height and a click handler.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                boolean selected = (getItemId(position) == mSelectedTabPosition);
                final MtTab tab = (MtTab) getItem(position);
                if (tab == null) {
                    return null;
                }
                // Tabs shown in the popup keep no MtTabView reference, so setSelectedTab() skips
                // them in its loop, getTextView() returns null and update() does nothing; a strip
                // view left over from an earlier build is dropped as well.
                tab.setTabView(null);
                if (convertView == null) {
                    convertView = new MtTabView(getContext());
                }
                MtTabView tabView = (MtTabView) convertView;
                tabView.setContent(tab.getText(), tab.getIcon());
                tabView.setSelected(selected);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.height = mTabPopupWindowRowHeight;
                convertView.setLayoutParams(lp);
                // Selects by the mapped mTabs index, scrolls the grid to the cell, then dismisses
                // the popup; the dismiss listener resets the button icon and its open flag.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AopHelper.onViewClicked(v);
                        setSelectedTab((int) getItemId(position), TAB_TYPE_CLICK);
                        mTabGridView.requestFocus();
                        mTabGridView.setSelection(position);
                        MtTabPopupWindow.this.dismiss();
                    }
                });
                return convertView;
            }
        }
    }

    /**
     * Plain data for one tab. A custom view set with setView() replaces the generated MtTabView.
     * Weight is used only in fixed mode, width only in scrollable mode, and the indicator width
     * only when the indicator moves between two custom views.
     */
    public static class MtTab {
        private MtTabView mTabView;
        private Drawable mIcon;
        private Object mTag;
        private CharSequence mText;         // tab 名称
        private float mWeight;              // FIXED 模式下 tab 按照 mWeight 分布
        private int mWidth;                 // width 的优先级大于 weight
        private int mIndicatorWidth;        // 指示器的宽度
        private View mView;

        private MtTabView getTabView() {
            return mTabView;
        }

        /**
         * @param view 在tab 被remove 的时候，需要将Tabview 置空
         */
        private void setTabView(@Nullable MtTabView view) {
            mTabView = view;
        }

        public Drawable getIcon() {
            return mIcon;
        }

        public int getIndicatorWidth() {
            return mIndicatorWidth;
        }

        public Object getTag() {
            return mTag;
        }

        public CharSequence getText() {
            return mText;
        }

        public TextView getTextView() {
            return (mTabView != null) ? mTabView.getTextView() : null;
        }

        public View getView() {
            return mView;
        }

        public float getWeight() {
            return mWeight;
        }

        public int getWidth() {
            return mWidth;
        }

        public void setIcon(@Nullable Drawable icon) {
            this.mIcon = icon;
        }

        public void setIndicatorWidth(int width) {
            mIndicatorWidth = width;
        }


        public void setTag(@Nullable Object tag) {
            this.mTag = tag;
        }

        public void setText(@Nullable CharSequence text) {
            mText = text;
        }

        public void setView(@Nullable View view) {
            this.mView = view;
        }

        public void setWeight(float weight) {
            this.mWeight = weight;
        }

        public void setWidth(@Dimension int width) {
            this.mWidth = width;
        }

        // 动态设置了 title 和 icon下 调用之后及时刷新
        public void update() {
            // Reaches only a generated strip view; custom views are not refreshed, and popup cells
            // pick up changes on the popup's next adapter refresh.
            if (mTabView != null) {
                mTabView.setContent(mText, mIcon);
            }
        }
    }


    /**
     * Generated tab view: a LinearLayout holding an optional ImageView and TextView, arranged by
     * mTabIconMode with mTabIconInternal as the gap. As an inner class, it takes padding, width
     * limits, colours and background from the layout's fields at build or measure time.
     */
    public class MtTabView extends LinearLayout {
        private TextView mText;
        private ImageView mIcon;

        /**
         * Uses the larger of the text and icon widths, not their sum, even when they sit side by
         * side; both are 0 before layout.
         */
        public int getContentWidth() {
            int textWidth = mText == null ? 0 : mText.getWidth();
            int iconWidth = mIcon == null ? 0 : mIcon.getWidth();
            return Math.max(textWidth, iconWidth);
        }

        public TextView getTextView() {
            return mText;
        }

        /**
         * Clamps the measured width to mTabMinWidth and mTabMaxWidth where set: a tab measured at
         * 80 px with a 120 px minimum becomes 120 px, and one at 150 px with a 100 px maximum
         * becomes 100 px. The text view gets matching limits so long text ellipsizes inside the
         * clamp, then the view measures again at the clamped size with the original mode.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mTabMinWidth <= 0 && mTabMaxWidth <= 0) {
                return;
            }
            // Contradictory limits, with the minimum above the maximum, are ignored and the first
            // measurement is kept.
            if (mTabMinWidth > 0 && mTabMaxWidth > 0 && mTabMinWidth > mTabMaxWidth) {
                return;
            }

            final int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            int specWidthSize = getMeasuredWidth();

            if (mTabMinWidth > 0 && specWidthSize < mTabMinWidth) {
                specWidthSize = mTabMinWidth;
            }
            if (mTabMaxWidth > 0 && specWidthSize > mTabMaxWidth) {
                specWidthSize = mTabMaxWidth;
            }
            if (specWidthSize > 0) {
                switch (mTabIconMode) {
                    case TAB_ICON_MODE_TOP:
                    case TAB_ICON_MODE_DOWN:
                        if (mText != null) {
                            if (mTabMaxWidth > 0) {
                                mText.setMaxWidth(mTabMaxWidth);
                            }
                            if (mTabMinWidth > 0) {
                                mText.setMinWidth(mTabMinWidth);
                            }
                        }
                        break;
                    case TAB_ICON_MODE_LEFT:
                    case TAB_ICON_MODE_RIGHT:
                        // A side-by-side icon takes room from the text: with a 100 px maximum and
                        // a 24 px icon, the text may use at most 76 px. The icon width comes from
                        // the first measure pass above.
                        if (mText != null && mIcon != null && mIcon.getMeasuredWidth() > 0) {
                            if (mTabMaxWidth > 0) {
                                mText.setMaxWidth(mTabMaxWidth - mIcon.getMeasuredWidth());
                            }
                            if (mTabMinWidth > 0) {
                                mText.setMinWidth(mTabMinWidth - mIcon.getMeasuredWidth());
                            }
                        } else if (mText != null) {
                            if (mTabMaxWidth > 0) {
                                mText.setMaxWidth(mTabMaxWidth);
                            }
                            if (mTabMinWidth > 0) {
                                mText.setMinWidth(mTabMinWidth);
                            }
                        }

                        break;
                    default:
                        break;
                }

                super.onMeasure(MeasureSpec.makeMeasureSpec(specWidthSize, specWidthMode), heightMeasureSpec);
            }
        }

        /**
         * Creates the text and icon views lazily, the first time each is needed, and hides them
         * rather than removing them when empty, which lets a recycled popup cell be refilled. Each
         * child is added only once, so its position and margin follow the icon mode in force when
         * it was first added.
         */
        public void setContent(CharSequence text, Drawable icon) {
            setGravity(Gravity.CENTER);
            if (!TextUtils.isEmpty(text)) {
                if (mText == null) {
                    mText = new TextView(getContext());
                    mText.setSingleLine(true);
                    mText.setEllipsize(TextUtils.TruncateAt.END);
                    mText.setId(UUID.randomUUID().hashCode());
                    mText.setGravity(Gravity.CENTER);
                }
                mText.setText(text);
                mText.setVisibility(View.VISIBLE);
            } else {
                if (mText != null) {
                    mText.setVisibility(View.GONE);
                }
            }
            if (icon != null) {
                if (mIcon == null) {
                    mIcon = new ImageView(getContext());
                }
                mIcon.setImageDrawable(icon);
                mIcon.setScaleType(ImageView.ScaleType.CENTER);
                mIcon.setVisibility(View.VISIBLE);
            } else {
                if (mIcon != null) {
                    mIcon.setVisibility(View.GONE);
                }
            }
            // The same Drawable instance is set on every tab view; a null background leaves the
            // view's current background in place.
            if (mTabBackground != null) {
                setBackgroundDrawable(mTabBackground);
            }
            if (mText != null && mTabTextColors != null) {
                mText.setTextColor(mTabTextColors);
            }
            LayoutParams textLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LayoutParams iconLayoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (mTabIconMode) {
                case TAB_ICON_MODE_TOP:
                    setOrientation(LinearLayout.VERTICAL);
                    if (mIcon != null && indexOfChild(mIcon) < 0) {
                        // The margin puts mTabIconInternal on the side of the icon that faces the
                        // text; the other three modes below do the same.
                        iconLayoutParams.setMargins(0, 0, 0, mTabIconInternal);
                        addView(mIcon, iconLayoutParams);
                    }
                    if (mText != null && indexOfChild(mText) < 0) {
                        addView(mText, textLayoutParams);
                    }
                    break;
                case TAB_ICON_MODE_DOWN:
                    setOrientation(LinearLayout.VERTICAL);
                    if (mText != null && indexOfChild(mText) < 0) {
                        addView(mText, textLayoutParams);
                    }
                    if (mIcon != null && indexOfChild(mIcon) < 0) {
                        iconLayoutParams.setMargins(0, mTabIconInternal, 0, 0);
                        addView(mIcon, iconLayoutParams);
                    }
                    break;
                case TAB_ICON_MODE_LEFT:
                    setOrientation(LinearLayout.HORIZONTAL);
                    if (mIcon != null && indexOfChild(mIcon) < 0) {
                        iconLayoutParams.setMargins(0, 0, mTabIconInternal, 0);
                        addView(mIcon, iconLayoutParams);
                    }
                    if (mText != null && indexOfChild(mText) < 0) {
                        addView(mText, textLayoutParams);
                    }
                    break;
                case TAB_ICON_MODE_RIGHT:
                    setOrientation(LinearLayout.HORIZONTAL);
                    if (mText != null && indexOfChild(mText) < 0) {
                        addView(mText, textLayoutParams);
                    }
                    if (mIcon != null && indexOfChild(mIcon) < 0) {
                        iconLayoutParams.setMargins(mTabIconInternal, 0, 0, 0);
                        addView(mIcon, iconLayoutParams);
                    }
                    break;
                default:
                    break;
            }

        }

        /**
         * Forwards the flag only to the text and icon; the container itself is not marked
         * selected, so its background drawable does not see the selected state.
         */
        @Override
        public void setSelected(boolean selected) {
            if (mText != null) {
                mText.setSelected(selected);
            }
            if (mIcon != null) {
                mIcon.setSelected(selected);
            }
        }

        /**
         * Padding is applied once, from the layout's fields, so setTabPadding() rebuilds the tabs.
         */
        private MtTabView(Context context) {
            super(context);
            setPadding(mTabPaddingLeft, 0, mTabPaddingRight, 0);
        }
    }

    /**
     * Horizontal row of the tab container and the popup button, which also draws the indicator and
     * the bottom line. The indicator slides from mPrePosition to mNextPosition over DURATION_TIME
     * ms, with draw() interpolating their bounds by mAnimatorFraction.
     */
    public class SlidingTabLayout extends LinearLayout {
        private final Paint mSelectedIndicatorPaint;
        private final Paint mBottomLinePaint;
        /**
         * Indicator bounds as last drawn; -1 until the first draw. The bottom line is split around
         * them.
         */
        private int mIndicatorLeft = -1;
        private int mIndicatorRight = -1;

        /**
         * Indicator bounds centred in the old and new tab views, recomputed on each draw while
         * those views are set.
         */
        private int mPreIndicatorLeft;
        private int mPreIndicatorRight;
        private int mNextIndicatorLeft;
        private int mNextIndicatorRight;

        /**
         * Strip indexes the indicator moves between; set by setIndicatorPositionFromTabPosition(),
         * and onAnimationEnd copies mNextPosition into mPrePosition.
         */
        private int mPrePosition;
        private int mNextPosition;
        /**
         * A TAB_INDICATOR_WIDTH_* constant or a pixel width, interpreted in draw().
         */
        private int mIndicatorWidth;

        private LinearLayout mTabsLinearLayout;
        private ImageView mPopupBtn;
        private boolean mIsPopupWindowShow;
        private ValueAnimator mTabIndicatorAnimator;
        private static final long DURATION_TIME = 300;
        /**
         * Animation progress from 0 to 1; keeps its last value after the animation ends.
         */
        private float mAnimatorFraction;
        private View mPreSelectedView;
        private View mNextSelectedView;


        public SlidingTabLayout(Context context) {
            super(context);
            // A LinearLayout is marked to skip its own drawing by default; clearing that flag lets
            // the draw() override paint the indicator.
            setWillNotDraw(false);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);

            // Paint values come from the outer fields, so initTypedArray() must have run before
            // this constructor.
            mSelectedIndicatorPaint = new Paint();
            mSelectedIndicatorPaint.setColor(mTabIndictorColor);
            mSelectedIndicatorPaint.setStrokeWidth(mTabIndicatorHeight);

            mBottomLinePaint = new Paint();
            mBottomLinePaint.setColor(mTabBottomLineColor);
            mBottomLinePaint.setStrokeWidth(mTabBottomLineHeight);

            mTabsLinearLayout = new LinearLayout(context);

            // 添 Popup 按钮
            mPopupBtn = new ImageView(context);
            mPopupBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
            // These padding values, like the 6 px margin below, are raw pixels, not scaled by
            // density.
            mPopupBtn.setPadding(12, 12, 12, 12);
            mPopupBtn.setVisibility(View.VISIBLE);
            // Toggles the popup and swaps the button icon. Opening sizes the popup to the full
            // MtTabLayout width, shows it below this row, and refreshes the adapter to reflect the
            // current tabs and selection.
            mPopupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AopHelper.onViewClicked(v);
                    if (mIsPopupWindowShow) {
                        mIsPopupWindowShow = false;
                        mPopupBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                        if (mTabsPopupWindow != null && mTabsPopupWindow.isShowing()) {
                            mTabsPopupWindow.dismiss();
                        }
                    } else {
                        mIsPopupWindowShow = true;
                        mPopupBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_show));
                        if (mTabsPopupWindow != null && !mTabsPopupWindow.isShowing()) {
                            if (mTabPopupWindowHeight == TAB_POP_HEIGHT_AUTO_FIX) {
                                mTabsPopupWindow.setWidth(MtTabLayout.this.getWidth());
                                mTabsPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else if (mTabPopupWindowHeight > 0) {
                                mTabsPopupWindow.setWidth(MtTabLayout.this.getWidth());
                                mTabsPopupWindow.setHeight(mTabPopupWindowHeight);
                            }
                            mTabsPopupWindow.showAsDropDown(SlidingTabLayout.this);
                            mTabsPopupWindow.updatePopupWindow();
                        }
                    }
                }
            });
            // Set only when the popup already exists at construction; refreshTabMode() sets an
            // equivalent listener in popup mode.
            if (mTabsPopupWindow != null) {
                mTabsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mIsPopupWindowShow = false;
                        mPopupBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                    }
                });
            }
            // The tab container takes all the width the popup button leaves, so weighted tabs
            // share that remaining width.
            LayoutParams layoutParams = new
                    LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            addView(mTabsLinearLayout, layoutParams);
            LayoutParams layoutParams1 = new
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, 0, 6, 0);
            addView(mPopupBtn, layoutParams1);
        }

        /**
         * Created lazily on first use and reused. Each frame stores the fraction and invalidates,
         * so draw() can place the indicator.
         */
        private void initAnimator() {
            mTabIndicatorAnimator = new ValueAnimator();
            mTabIndicatorAnimator.setFloatValues(0f, 1f);
            mTabIndicatorAnimator.setDuration(DURATION_TIME);
            mTabIndicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAnimatorFraction = animation.getAnimatedFraction();
                    ViewCompat.postInvalidateOnAnimation(SlidingTabLayout.this);
                }
            });
            mTabIndicatorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the slide, both positions point at the new tab, so later redraws and
                    // restarts keep the indicator still.
                    mPrePosition = mNextPosition;
                }
            });
        }

        /**
         * Does nothing when both positions are outside the strip. A running slide is ended first,
         * which jumps it to its final frame, and then the views are looked up again and the
         * animation restarts. onLayout() calls this on every layout pass, so a layout during a
         * slide finishes it at once; with equal positions the restart leaves the indicator in
         * place.
         */
        private void updateIndicator() {
            if ((mPrePosition < 0 || mPrePosition >= mTabsLinearLayout.getChildCount()) && (mNextPosition < 0
                    || mNextPosition >= mTabsLinearLayout.getChildCount())) {
                return;
            }
            if (mTabIndicatorAnimator == null) {
                initAnimator();
            }
            if (mTabIndicatorAnimator != null && mTabIndicatorAnimator.isRunning()) {
                mTabIndicatorAnimator.end();
            }
            if (mTabIndicatorAnimator != null && !mTabIndicatorAnimator.isRunning()) {
                mPreSelectedView = mTabsLinearLayout.getChildAt(mPrePosition);
                mNextSelectedView = mTabsLinearLayout.getChildAt(mNextPosition);
                mTabIndicatorAnimator.start();
            }
        }


        public void addTabViewInSliding(@Nullable View tabView, @Nullable LayoutParams layoutParams) {
            mTabsLinearLayout.addView(tabView, layoutParams);
        }

        /**
         * Chooses an indicator width for the old and the new tab, centres the indicator in each
         * tab view, then places it between the two by the animation fraction.
         */
        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Also skips the bottom line, so setTabIndicatorVisible(false) hides both.
            if (!mTabIndicatorVisiable) {
                return;
            }
            final int height = getHeight();
            final int preWidth;
            final int nextWidth;
            // Between two generated views: EXACTLY uses the full tab width, AT_MOST the text or
            // icon width, and a positive value that many pixels. Any other value becomes 0, which
            // narrows the indicator to the tab's centre.
            if (mPreSelectedView instanceof MtTabView && mNextSelectedView instanceof MtTabView) {
                switch (mIndicatorWidth) {
                    case TAB_INDICATOR_WIDTH_EXACTLY:
                        preWidth = mPreSelectedView != null ? mPreSelectedView.getWidth() : 0;
                        nextWidth = mNextSelectedView != null ? mNextSelectedView.getWidth() : 0;
                        break;
                    case TAB_INDICATOR_WIDTH_AT_MOST:
                        preWidth = mPreSelectedView != null ? ((MtTabView) mPreSelectedView).getContentWidth() : 0;
                        nextWidth = mNextSelectedView != null ? ((MtTabView) mNextSelectedView).getContentWidth() : 0;
                        break;
                    default:
                        if (mIndicatorWidth > 0) {
                            preWidth = mIndicatorWidth;
                            nextWidth = mIndicatorWidth;
                        } else {
                            preWidth = 0;
                            nextWidth = 0;
                        }
                        break;
                }
            } else if (mPreSelectedView instanceof MtTabView || mNextSelectedView instanceof MtTabView) {
                // For a mixed pair of a generated and a custom view, mIndicatorWidth is used as
                // given for both.
                preWidth = mIndicatorWidth;
                nextWidth = mIndicatorWidth;
            } else {
                // Between two custom views, each tab uses its own MtTab indicator width when
                // positive, otherwise the view's full width.
                preWidth = (mPrePosition >= 0) && (mPrePosition < mTabs.size()) && mTabs.get(mPrePosition)
                        .getIndicatorWidth() > 0 ? mTabs.get(mPrePosition).getIndicatorWidth() : (mPreSelectedView ==
                        null ? 0 : mPreSelectedView.getWidth());
                nextWidth = (mNextPosition >= 0) && (mNextPosition < mTabs.size()) && mTabs.get(mNextPosition)
                        .getIndicatorWidth() > 0 ? mTabs.get(mNextPosition).getIndicatorWidth() : (mNextSelectedView ==
                        null ? 0 : mNextSelectedView.getWidth());
            }
            // Example: a tab at left 100 with width 200 and an 80 px indicator gives bounds 160 to
            // 240. An indicator as wide as the tab or wider spans the tab exactly.
            if (mPreSelectedView != null) {
                if (mPreSelectedView.getWidth() > preWidth) {
                    mPreIndicatorLeft = mPreSelectedView.getLeft() + (mPreSelectedView.getWidth() - preWidth) / 2;
                    mPreIndicatorRight = mPreSelectedView.getRight() - (mPreSelectedView.getWidth() - preWidth) / 2;
                } else {
                    mPreIndicatorLeft = mPreSelectedView.getLeft();
                    mPreIndicatorRight = mPreSelectedView.getRight();
                }
            }
            if (mNextSelectedView != null) {
                if (mNextSelectedView.getWidth() > nextWidth) {
                    mNextIndicatorLeft = mNextSelectedView.getLeft() + (mNextSelectedView.getWidth() - nextWidth) / 2;
                    mNextIndicatorRight = mNextSelectedView.getRight() - (mNextSelectedView.getWidth() - nextWidth) /
                            2;
                } else {
                    mNextIndicatorLeft = mNextSelectedView.getLeft();
                    mNextIndicatorRight = mNextSelectedView.getRight();
                }
            }
            // Example: old left 160, new left 460 and fraction 0.5 give an offset of 150 and a
            // left edge of 310. The sign comes from comparing positions, so a higher position is
            // taken to lie further right.
            int offSetLeft = (int) (Math.abs(mPreIndicatorLeft - mNextIndicatorLeft) * mAnimatorFraction);
            int offSetRight = (int) (Math.abs(mPreIndicatorRight - mNextIndicatorRight) * mAnimatorFraction);
            if (mNextPosition > mPrePosition) {
                mIndicatorLeft = mPreIndicatorLeft + offSetLeft;
                mIndicatorRight = mPreIndicatorRight + offSetRight;
            } else if (mNextPosition < mPrePosition) {
                mIndicatorLeft = mPreIndicatorLeft - offSetLeft;
                mIndicatorRight = mPreIndicatorRight - offSetRight;
            } else {
                mIndicatorLeft = mNextIndicatorLeft;
                mIndicatorRight = mNextIndicatorRight;
            }

            // The initial -1 bounds and empty or inverted ranges draw nothing.
            if (mIndicatorLeft >= 0 && mIndicatorRight > mIndicatorLeft) {
                float top = height - mTabIndicatorHeight;
                // Bottom mode falls through to default; mode values other than the two constants
                // keep the bottom placement set above.
                switch (mTabIndicatorMode) {
                    case TAB_INDICATOR_MODE_TOP:
                        top = getTop();
                        break;
                    case TAB_INDICATOR_MODE_BOTTOM:
                        top = getHeight() - mTabIndicatorHeight;
                    default:
                        break;
                }
                canvas.drawRect(mIndicatorLeft, top,
                        mIndicatorRight, top + mTabIndicatorHeight, mSelectedIndicatorPaint);
            }

            // The line is drawn in two pieces, left and right of the indicator, so it never
            // overlaps it.
            if (mTabBottomLineVisiable) {
                canvas.drawRect(getLeft(), getBottom() - mTabBottomLineHeight, mIndicatorLeft, getBottom(),
                        mBottomLinePaint);
                canvas.drawRect(mIndicatorRight, getBottom() - mTabBottomLineHeight, getRight(), getBottom(),
                        mBottomLinePaint);
            }
        }

        public ValueAnimator getTabIndicatorAnimator() {
            return mTabIndicatorAnimator;
        }

        public int getTabViewsCount() {
            return mTabsLinearLayout.getChildCount();
        }


        public int indexOfTabView(@Nullable View view) {
            return mTabsLinearLayout.indexOfChild(view);
        }

        /**
         * Re-runs updateIndicator() after every layout so the indicator follows tabs whose size or
         * position changed.
         */
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            updateIndicator();
        }

        public void removeAllTabViewsInSliding() {
            mTabsLinearLayout.removeAllViews();
        }

        public void removeTabViewInSliding(@Nullable View tabView) {
            mTabsLinearLayout.removeView(tabView);
        }

        // 不需要重新布局
        public void setIndicatorColor(@ColorInt int indicatorColor) {
            mSelectedIndicatorPaint.setColor(indicatorColor);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        public void setIndicatorHeight(int indicatorHeight) {
            mSelectedIndicatorPaint.setStrokeWidth(indicatorHeight);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        // 不需要重新布局
        public void setIndicatorMode(int indicatorMode) {
            // Only redraws; draw() reads the outer mTabIndicatorMode.
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * Both positions must index existing strip views, or the call is ignored and the indicator
         * stays put; this is what filters out popup-only positions. The width argument replaces
         * any pixel width resolved by setIndicatorWidth().
         */
        public void setIndicatorPositionFromTabPosition(int prePosition, int nextPosition, int indicatorWidth) {
            if (prePosition < 0 || prePosition >= mTabsLinearLayout.getChildCount() || nextPosition < 0
                    || nextPosition >= mTabsLinearLayout.getChildCount()) {
                return;
            }
            if (mTabIndicatorAnimator == null) {
                initAnimator();
            }
            if (mTabIndicatorAnimator != null && mTabIndicatorAnimator.isRunning()) {
                mTabIndicatorAnimator.end();
            }
            if (mTabIndicatorAnimator != null && !mTabIndicatorAnimator.isRunning()) {
                mPrePosition = prePosition;
                mNextPosition = nextPosition;
                mIndicatorWidth = indicatorWidth;
                updateIndicator();
            }

        }

        // 不需要重新布局
        public void setIndicatorVisiable(boolean indicatorVisiable) {
            // Hides the indicator by painting it transparent rather than skipping it, so the
            // bottom line keeps its gap under it. Showing it restores the outer mTabIndictorColor,
            // not any earlier paint colour.
            if (indicatorVisiable) {
                mSelectedIndicatorPaint.setColor(mTabIndictorColor);
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                mSelectedIndicatorPaint.setColor(Color.TRANSPARENT);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        // 不需要重新布局
        public void setIndicatorWidth(int indicatorWidth) {
            // When a generated view is selected, the two constants are turned into that tab's
            // current content or full pixel width; otherwise mIndicatorWidth is left unchanged.
            // Non-positive values other than the constants are ignored.
            switch (indicatorWidth) {
                case TAB_INDICATOR_WIDTH_AT_MOST:
                    if (mSelectedTabPosition >= 0 && mSelectedTabPosition < mTabs.size()
                            && mTabs.get(mSelectedTabPosition).getTabView() != null) {
                        mIndicatorWidth = mTabs.get(mSelectedTabPosition).getTabView().getContentWidth();
                    }
                    break;
                case TAB_INDICATOR_WIDTH_EXACTLY:
                    if (mSelectedTabPosition >= 0 && mSelectedTabPosition < mTabs.size()
                            && mTabs.get(mSelectedTabPosition).getTabView() != null) {
                        mIndicatorWidth = mTabs.get(mSelectedTabPosition).getTabView().getWidth();
                    }
                    break;
                default:
                    if (indicatorWidth > 0) {
                        mIndicatorWidth = indicatorWidth;
                    }
                    break;
            }
            updateIndicator();
        }

        //设置Popupbutton 是否可见
        public void setPopBtnVisiable(boolean visiable) {
            // Uses GONE rather than INVISIBLE, so the tab container takes the freed width.
            if (visiable) {
                mPopupBtn.setVisibility(View.VISIBLE);
            } else {
                mPopupBtn.setVisibility(View.GONE);
            }
        }

        /**
         * Does nothing when no popup exists, as outside popup mode before any popup setter has
         * run.
         */
        public void updateTabViewInPop() {
            if (mTabsPopupWindow != null) {
                mTabsPopupWindow.updatePopupWindow();
            }
        }

    }
}
