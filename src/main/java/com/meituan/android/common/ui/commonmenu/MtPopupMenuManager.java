/*
 * Shows a menu in a PopupWindow anchored to a view, with an optional arrow that points at the
 * anchor's horizontal centre. showPopupWindow picks a layout mode from the data, fills
 * MtPopupMenuView, and then calls calculateLocation to place the window below or above the anchor.
 * When the menu's shape changes, a one-shot layout listener records the measured height after the
 * window shows and places it again, which upward placement needs. Arrow margins are stored in dp
 * and converted to pixels once, guarded by isFirstCalculate. Click and dismiss events from the
 * view and window go to optional listeners.
 */
package com.meituan.android.common.ui.commonmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.commonmenu.listener.PullDownMenuDismissListener;
import com.meituan.android.common.ui.commonmenu.model.PopupMenuData;
import com.meituan.android.common.ui.commonmenu.view.MtPopupMenuView;
import com.meituan.android.common.ui.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class MtPopupMenuManager implements PullDownMenuDismissListener {

    /**
     * Compared against margins still in dp, before conversion to pixels.
     */
    private static final int POPUP_ARROW_MIN_MARGIN_RIGHT = 10; // 小于10 默认放最右侧
    /**
     * Unit is dp; calculateLocation overwrites verticalDistance with this cap when it is larger.
     */
    private static final int POPUP_VERTICAL_MAX_MARGIN_DISTANCE = 10; //PV间距控制大小，最大为10dp

    private Context context;
    private View anchorView;
    private MtPopupMenuView mtPopupMenuView;
    private PopupMenuData popupMenuData; // 渲染所需数据
    /**
     * Snapshot of which parts were present last time and the list size; isHeightChanged compares
     * against it and then updates it.
     */
    private PopupMenuData changeData; // 辅助做高度变化对比数据
    private PopupWindow popupWindow; // popupWindow容器

    /**
     * Used as WindowManager dimAmount once the window is shown, so 0 means no dimming.
     */
    private float alpha = 0;
    // Integer.MIN_VALUE 表示未设置
    private int arrowMarginRight = Integer.MIN_VALUE;
    /**
     * Setters store these in dp; after calculateArrowMargin, and after any edge clamping in
     * calculateLocation, arrowMarginRight holds pixels.
     */
    private int arrowMarginLeft = Integer.MIN_VALUE;
    /**
     * Zero until the layout listener in showPopupWindow measures the shown view.
     */
    private int popupWindowHeight; // 弹层测量高度

    /**
     * Starts false, so the first show with an arrow counts as a height change.
     */
    private boolean lastArrowState; // 上次的箭头显示状态
    private boolean isArrowShow; // 箭头是否显示
    /**
     * 0 to 3 from seletedShowMode; 0 gives a popup width of 0 and no default arrow margin.
     */
    private int showMode; // 当前弹层显示模式

    /**
     * Unit is dp, converted with dip2px when used.
     */
    private int verticalDistance;

    /**
     * Conversion must run once per setter call: arrowMarginRight is in pixels afterwards, and
     * converting it again would treat pixels as dp.
     */
    private boolean isFirstCalculate = true; // 默认计算一次箭头尺寸

    private boolean isPullDown = true; // 是否向下拉出，默认向下

    // PV Callback
    private MtPopupMenu.OnShowListener onShowListener;
    private MtPopupMenu.OnSpecialItemClickListener onSpecialItemClickListener;
    private MtPopupMenu.OnListItemClickListener onListItemClickListener;
    private MtPopupMenu.OnCloseButtonClickListener onCloseButtonClickListener;
    private MtPopupMenu.OnDismissListener onDismissListener;

    /**
     * Builds the view and window right away, so listeners and options can be set before the first
     * show.
     */
    public MtPopupMenuManager(@NonNull Context context, @NonNull View anchorView, @NonNull PopupMenuData popupMenuData) {
        this.context = context;
        this.anchorView = anchorView;
        this.popupMenuData = popupMenuData;
        initPopupWindow();
    }

    /**
     * Turns the caller's dp margin into a right margin in pixels, kept between the minimum margin
     * and the limit. For example, with a 200px popup, an 8px minimum and a 16px arrow the limit is
     * 176; a left margin of 20dp at density 2 is 40px, giving a right margin of 200 - 40 - 16 =
     * 144.
     */
    private void calculateArrowMargin() {
        if (isFirstCalculate) {
            isFirstCalculate = false; // 只计算一次箭头尺寸
            // 获取popupView的宽度
            int popupViewWidth = getPopupViewWidth();
            // 箭头右边距的上限
            int dynamicMarginRightLimit = popupViewWidth - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_min_margin) - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width);

            // With no margin set the arrow is centred in the popup width; if only right is set, or
            // both are, the right margin is used.
            if (arrowMarginRight == Integer.MIN_VALUE && arrowMarginLeft == Integer.MIN_VALUE) {
                //没有设置过Right/Left
                getDefaultArrowMargin(showMode);
            } else if (arrowMarginRight == Integer.MIN_VALUE && arrowMarginLeft != Integer.MIN_VALUE) {
                //设置过Left，没有设置Right
                if (arrowMarginLeft < POPUP_ARROW_MIN_MARGIN_RIGHT) {
                    // A small left margin puts the arrow at the far left, which is the largest
                    // right margin.
                    arrowMarginRight = dynamicMarginRightLimit;
                } else if (UIUtil.dip2px(context, arrowMarginLeft) > dynamicMarginRightLimit) {
                    // A left margin past the limit puts the arrow at the far right.
                    arrowMarginRight = getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_min_margin);
                } else {
                    arrowMarginRight =
                            popupViewWidth - UIUtil.dip2px(context, arrowMarginLeft) - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width);
                }
            } else if (arrowMarginRight != Integer.MIN_VALUE) {
                //设置过Right
                if (arrowMarginRight < POPUP_ARROW_MIN_MARGIN_RIGHT) {
                    // A right margin under the threshold puts the arrow at the far right.
                    arrowMarginRight = getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_min_margin);
                } else if (UIUtil.dip2px(context, arrowMarginRight) > dynamicMarginRightLimit) {
                    // Too large a margin puts the arrow at the far left.
                    arrowMarginRight = dynamicMarginRightLimit;
                } else {
                    // An in-range value is only converted from dp to pixels.
                    arrowMarginRight = UIUtil.dip2px(context, arrowMarginRight);
                }
            }
        }
    }

    /**
     * 计算设置弹层Location
     */
    private void calculateLocation() {
        int x;
        int y = 0;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Resources resources = context.getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int popupViewWidth = getPopupViewWidth();

        // x lines up the arrow's centre (width - marginRight - arrowWidth/2 from the popup's left)
        // with the anchor's centre. For example, an anchor at 300 with width 40 has its centre at
        // 320; with width 200, margin 144 and arrow 16 the arrow centre is 48, so x = 272.
        if (isArrowShow) {
            // 计算设置箭头尺寸
            calculateArrowMargin();
            // 区分触发控件在左右时，对x轴进行平移
            x = (location[0] + anchorView.getWidth() / 2) - (popupViewWidth - arrowMarginRight - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width) / 2);
            // The popup is pinned to the left screen edge, and the arrow moves instead so it still
            // points at the anchor's centre; arrowMarginRight is overwritten for later calls too.
            if (x < 0) { // 点击控件 过于靠左，重置控件位置
                x = 0;
                arrowMarginRight = popupViewWidth - (location[0] + anchorView.getWidth() / 2 + getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width) / 2);
            } else if (screenWidth - (location[0] + anchorView.getWidth() / 2) < arrowMarginRight + getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width) / 2) { // 点击控件 过于靠右，重置控件位置
                // The popup is pinned to the right screen edge, and the arrow margin becomes the
                // distance from the anchor's centre to that edge minus half the arrow.
                x = (screenWidth - popupViewWidth);
                arrowMarginRight = (screenWidth - (location[0] + anchorView.getWidth() / 2)) - getPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width) / 2;
            }
            // 告知PopupMenuView箭头在哪里
            mtPopupMenuView.setArrowLocation(popupViewWidth, arrowMarginRight, isPullDown);
        } else {
            // 箭头隐藏，popupMenuView居中对齐到anchorView
            x = (location[0] + anchorView.getWidth() / 2) - popupViewWidth / 2;
        }

        // 设置popupView 上下位置
        int statusBarHeight = 0;
        // Looks up the status bar height by its system resource name; it stays 0 if not found and
        // is used only as a fallback y.
        int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId);
        }

        if(verticalDistance > POPUP_VERTICAL_MAX_MARGIN_DISTANCE){
            //若PV间距大于10dp 控制为10dp
            verticalDistance = POPUP_VERTICAL_MAX_MARGIN_DISTANCE;
        }

        // The window is already showing when called from the layout listener, so it is moved in
        // place with its size kept.
        if (popupWindow.isShowing()) {
            if (isPullDown) {
                y = location[1] + anchorView.getHeight() + UIUtil.dip2px(context, verticalDistance);
            } else {
                // Upward: above the anchor by the measured height plus the gap.
                y = location[1] - popupWindowHeight - UIUtil.dip2px(context, verticalDistance);
            }
            popupWindow.update(x, y, popupWindow.getWidth(), popupWindow.getHeight());
        } else {
            if (isPullDown) {
                y = location[1] + anchorView.getHeight() + UIUtil.dip2px(context, verticalDistance);
            } else if (popupWindowHeight != 0) {
                // 初次渲染的时候 popupWindowHeight还是未初始化，不能使用
                // 这类计算方式 适合：需要测量高度时，测量并重新渲染时
                y = location[1] - popupWindowHeight - UIUtil.dip2px(context, verticalDistance);
            } else {
                // Upward before any height is known: placed at the status bar height for now, and
                // the layout listener moves it once the height is measured.
                y = statusBarHeight;
            }
            // With NO_GRAVITY, x and y are screen coordinates, matching getLocationOnScreen.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
            // Dimming must follow showing, because backgroundAlpha walks the content view's
            // parents, which exist only once shown.
            backgroundAlpha(alpha);

            // Fires only on a fresh show, not when the layout listener moves the window.
            if (onShowListener != null) {
                onShowListener.onShow();
            }
        }
    }

    /**
     * 换算尺寸
     */
    private float changeSizeToDip(int unit, int size) {
        // Converts size in the given TypedValue unit to pixels, then divides by density to get dp.
        // At density 2, 20 px gives 10 and 10 dp stays 10. Uses system resources when there is no
        // context.
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        DisplayMetrics metrics = r.getDisplayMetrics();
        return TypedValue.applyDimension(unit, size, metrics) / metrics.density;
    }

    /**
     * Centres the arrow: (popup width - arrow width) / 2. Mode 3 uses the same width as mode 2;
     * mode 0 leaves the margin unset.
     */
    private void getDefaultArrowMargin(int showMode) {
        switch (showMode) {
            case 1:
                arrowMarginRight =
                        (context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type1) - context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width)) / 2;
                break;
            case 2:
                arrowMarginRight =
                        (context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2) - context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width)) / 2;
                break;
            case 3:
                arrowMarginRight =
                        (context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2) - context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_view_arrow_width)) / 2;
                break;
            default:
                break;
        }
    }

    /**
     * 获取外部尺寸，例如箭头宽高
     */
    private int getPixelOffset(@DimenRes int dimensionId) {
        // getDimensionPixelOffset truncates to an int.
        return context.getResources().getDimensionPixelOffset(dimensionId);
    }

    /**
     * 获取初始布局的宽度，例如header的宽度
     */
    private int getPopupViewWidth() {
        // Must match the widths getDefaultArrowMargin uses, since both feed the arrow maths.
        switch (showMode) {
            case 1:
                return context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type1);
            case 2:
                return context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2);
            case 3:
                return context.getResources().getDimensionPixelOffset(R.dimen.commonui_popup_menu_width_type2);
            default:
                return 0;
        }
    }

    /**
     * 初始化一些item等信息
     */
    private void initPopupWindow() {
        // 设置MtPopupMenuView业务逻辑
        mtPopupMenuView = new MtPopupMenuView(context, anchorView, new MtPopupMenuView.PopupViewClickListener() {
            // Each view click goes to its listener only if one has been set; they are optional and
            // may be set after construction.
            @Override
            public void onCloseButtonClick() {
                if (onCloseButtonClickListener != null) {
                    onCloseButtonClickListener.onCloseButtonClick();
                }
            }

            @Override
            public void onListItemClick(PopupMenuData.PopupMenuListItemModel itemModel, int itemPosition) {
                if (onListItemClickListener != null) {
                    onListItemClickListener.onListItemClick(itemModel, itemPosition);
                }
            }

            @Override
            public void onSpecialItemClick() {
                if (onSpecialItemClickListener != null) {
                    onSpecialItemClickListener.onSpecialItemClick();
                }
            }
        });
        // A swipe on the view calls onDismiss below.
        mtPopupMenuView.setPullDownDismissListener(this); // 向下展示的时候，下划消失

        // 高度随内容决定
        popupWindow = new PopupWindow(mtPopupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.MtPopupMenuAnimation);
        // Covers every way the window closes, including outside touches and the swipe.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });

        // Focusable plus outside-touchable lets a touch outside the window close it; no soft
        // keyboard is needed.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 用于更新弹层时，重新变换比较辅助数据
        changeData = new PopupMenuData();
    }

    /**
     * 设置弹层背后窗口的变暗程度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Goes two parents up from the content view to reach the view whose layout params are the
        // popup's WindowManager params; this needs the window to be showing.
        View container = (View) popupWindow.getContentView().getParent().getParent();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        //背后变暗
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        //变暗程度
        params.dimAmount = bgAlpha;
        //重新设置布局
        windowManager.updateViewLayout(container, params);
    }

    /**
     * Counts as a change when the title or special item appears or disappears, the list appears,
     * disappears or changes size, or the arrow is toggled. Each change is copied into changeData,
     * so the next call compares against this one. Same-size list edits are not counted: 3 items to
     * 4 is a change, 3 to 3 is not.
     */
    private boolean isHeightChanged(PopupMenuData changeData) {
        boolean isChanged = false;
        if ((popupMenuData.topTitle != null && changeData.topTitle == null)
                || (popupMenuData.topTitle == null && changeData.topTitle != null)) {
            changeData.topTitle = popupMenuData.topTitle;
            isChanged = true;
        }
        if ((popupMenuData.specialItem != null && changeData.specialItem == null)
                || (popupMenuData.specialItem == null && changeData.specialItem != null)) {
            changeData.specialItem = popupMenuData.specialItem;
            isChanged = true;
        }
        // From showPopupWindow the current list is never null or empty, since mode 0 returns
        // before this runs.
        if ((popupMenuData.list == null && changeData.list != null)
                || (popupMenuData.list != null && changeData.list == null)) {
            if (changeData.list == null) {
                changeData.list = new ArrayList<>();
            }
            changeData.list.clear();
            changeData.list.addAll(popupMenuData.list);
            isChanged = true;
        } else if (popupMenuData.list != null && changeData.list != null) {
            if (changeData.list.size() != popupMenuData.list.size()) {
                changeData.list.clear();
                changeData.list.addAll(popupMenuData.list);
                isChanged = true;
            }
        }
        // Toggling the arrow adds or removes its height.
        if (lastArrowState != isArrowShow) {
            isChanged = true;
            lastArrowState = isArrowShow;
        }
        return isChanged;
    }

    /**
     * With a non-empty list the three checks cover every case: no title gives 1, a title without a
     * special item gives 2, and both give 3. A special item without a title also gives 1. A
     * missing or empty list gives 0.
     */
    private int seletedShowMode(PopupMenuData popupMenuData) {
        if (popupMenuData != null && popupMenuData.list != null && popupMenuData.list.size() > 0) {
            // 纯文本列表，无标题
            if (TextUtils.isEmpty(popupMenuData.topTitle)) {
                return 1;
            }
            // 纯文本列表，有标题
            if (!TextUtils.isEmpty(popupMenuData.topTitle) && TextUtils.isEmpty(popupMenuData.specialItem)) {
                return 2;
            }
            // 标题+列表+底部特殊项
            if (!TextUtils.isEmpty(popupMenuData.topTitle) && !TextUtils.isEmpty(popupMenuData.specialItem)) {
                return 3;
            }
        }
        return 0;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置箭头左边距
     * 计算时会将该值限制在[弹层左边距，弹层右边距 - 箭头宽度]内
     */
    public void setArrowMarginLeft(int unit, int arrowMarginLeft) {
        // Stored in dp and recalculated on the next show. If the right margin is also set, it
        // takes priority.
        this.arrowMarginLeft = (int) changeSizeToDip(unit, arrowMarginLeft);
        isFirstCalculate = true;
    }

    /**
     * 设置箭头右边距
     * 计算时会将该值限制在[弹层左边距，弹层右边距 - 箭头宽度]内
     */
    public void setArrowMarginRight(int unit, int arrowMarginRight) {
        this.arrowMarginRight = (int) changeSizeToDip(unit, arrowMarginRight);
        isFirstCalculate = true;
    }

    /**
     * 设置弹层背景变暗程度，默认为0，值越大越暗
     */
    public void setBackgroundAlpha(float alpha) {
        // Read only when the window is next shown.
        this.alpha = alpha;
    }

    /**
     * 设置关闭按钮点击回调
     */
    public void setOnCloseButtonClickListener(MtPopupMenu.OnCloseButtonClickListener onCloseButtonClickListener) {
        this.onCloseButtonClickListener = onCloseButtonClickListener;
    }

    public void setOnDismissListener(MtPopupMenu.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * 外部转发自定义列表item 点击事件给popupMenuView
     */
    public void setOnListItemClickListener(MtPopupMenu.OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    public void setOnShowListener(MtPopupMenu.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    /**
     * 设置特殊项点击回调
     */
    public void setOnSpecialItemClickListener(MtPopupMenu.OnSpecialItemClickListener onSpecialItemClickListener) {
        this.onSpecialItemClickListener = onSpecialItemClickListener;
    }

    /**
     * 设置PopupView顶部箭头 是否显示
     */
    public void setPopupViewTopArrow(boolean showArrow) {
        // Takes effect on the next show, and toggling it counts as a height change.
        this.isArrowShow = showArrow;
    }

    /**
     * 设置弹层位置是在anchorView的Bottom(true)还是Top(false)
     * 默认是Bottom
     */
    public void setPopupWindowDown(boolean isPullDown) {
        // Upward placement needs the measured height, which can trigger a second placement once
        // layout completes.
        this.isPullDown = isPullDown;
    }

    /**
     * 设置弹层距离View之间的上下间距
     *
     * @param unit     dp px sp 可选
     * @param distance 尺寸
     */
    public void setVerticalDistance(int unit, int distance) {
        // Stored in dp and capped at 10 when the popup is placed.
        verticalDistance = (int) changeSizeToDip(unit, distance);
    }

    public void showPopupWindow() {
        // A second call while showing is ignored, so it never stacks windows.
        if (isShowing() || anchorView == null) {
            return;
        }

        // 0.选择显示模式
        showMode = seletedShowMode(popupMenuData);
        // Without list items there is nothing to show.
        if (showMode == 0) {
            return;
        }

        // The view must hold the new content before it is measured and placed.
        mtPopupMenuView.updateView(popupMenuData, showMode, isArrowShow, isPullDown);

        // 1.判断高度是否变化，变化的话请求下一帧的高度
        if (isHeightChanged(changeData)) {
            // Added before showing; the isShowing check skips layouts that happen before the
            // window is up.
            mtPopupMenuView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // 记录弹层高度，向上弹出时用于计算位置
                        MtPopupMenuManager.this.popupWindowHeight = mtPopupMenuView.getHeight();
                        // Removed before placing again, so it runs once per height change.
                        mtPopupMenuView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 重新计算PopView的位置
                        calculateLocation();
                    }
                }
            });
        }
        // 2.计算初始位置
        calculateLocation();
    }
}
