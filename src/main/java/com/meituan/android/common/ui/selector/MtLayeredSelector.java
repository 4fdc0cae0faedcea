/*
 * Pairs a tab bar with a drop-down PopupWindow. setData passes the model to an MtTabSelector and
 * keeps one content view per tab item. showContentIndex opens the matching view below the tab bar,
 * at this view's width. The popup height starts at 400 pixels, setContentHeight changes it, and
 * the popup is dismissed when this view leaves the window.
 */
package com.meituan.android.common.ui.selector;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import java.util.List;

public class MtLayeredSelector extends LinearLayout {

    private MtTabSelector mTabSelector;
    private PopupWindow mPopupWindow;
    private List<View> mContentViews;

    /**
     * Popup height in pixels, passed to the PopupWindow in init and again on each
     * setContentHeight.
     */
    private int mContentHeight = 400;

    // 单列
    public static final int MTSELECTOR_LIST_MODEL = 0;
    // 九宫格
    public static final int MTSELECOTR_GRID_MODEL = 1;

    public MtLayeredSelector(Context context) {
        this(context, null);
    }

    /**
     * Runs from every constructor, so the popup exists before setContentHeight or showContentIndex
     * can touch it.
     */
    private void init() {
        setOrientation(VERTICAL);
        mPopupWindow = new PopupWindow();
        mPopupWindow.setHeight(mContentHeight);
        mPopupWindow.setOutsideTouchable(true);
        mTabSelector = new MtTabSelector(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mTabSelector, layoutParams);
    }

    public MtLayeredSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MtLayeredSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MtLayeredSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setContentHeight(int contentHeight) {
        mContentHeight = contentHeight;
        mPopupWindow.setHeight(mContentHeight);
    }

    /**
     * Accepted only with exactly one content view per tab item; for example, three tab labels need
     * a list of three views. Otherwise the tabs and the stored views keep their previous values.
     */
    public void setData(MtSelectorModel baseSelectModel, List<View> contentViews) {
        if (baseSelectModel != null && contentViews != null && baseSelectModel.data != null && baseSelectModel.data.data != null
                && baseSelectModel.data.data.size() == contentViews.size()) {
            mTabSelector.setData(baseSelectModel);
            mContentViews = contentViews;
        }
    }

    /**
     * Does nothing without data or for an out-of-range index. A null entry skips replacing the
     * content but still shows the popup with whatever content it held before.
     */
    public void showContentIndex(int index) {
        if (mContentViews != null && index >= 0 && index < mContentViews.size()) {
            if (mContentViews.get(index) != null) {
                // The width is read at call time, so a call before layout passes 0.
                mPopupWindow.setWidth(getWidth());
                mPopupWindow.setContentView(mContentViews.get(index));
            }
            if (mTabSelector != null) {
                mPopupWindow.showAsDropDown(mTabSelector);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissing before detaching keeps the popup from outliving its anchor's window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
