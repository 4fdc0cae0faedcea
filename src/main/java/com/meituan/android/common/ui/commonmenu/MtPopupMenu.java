/*
 * Builds and configures a popup menu attached to an anchor view by delegating to an
 * MtPopupMenuManager. The constructor creates one PopupMenuData and hands that same object to the
 * manager. The content setters (list items, special item, top title) write straight into that data
 * object. Appearance, placement and listener setters forward to the manager, and show asks the
 * manager to display the popup. The nested interfaces are the callback types those listener
 * setters accept.
 */
package com.meituan.android.common.ui.commonmenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.android.common.ui.commonmenu.model.PopupMenuData;

import java.util.List;

public class MtPopupMenu {
    private Context context;
    /**
     * Shared with the manager: the content setters change this object's fields, not the manager's
     * state.
     */
    private PopupMenuData popupMenuData;
    private MtPopupMenuManager mtPopupMenuManager;
    private View anchorView;

    public MtPopupMenu(@NonNull Context context, @NonNull View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        this.popupMenuData = new PopupMenuData();
        // The manager is assigned only here and never reassigned in this class, so the null checks
        // in the setters pass for any constructed menu.
        this.mtPopupMenuManager = new MtPopupMenuManager(context, anchorView, popupMenuData);
    }

    public void setAlpha(float alpha) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setBackgroundAlpha(alpha);
        }
    }

    public void setArrowEnable(boolean enableArrow) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setPopupViewTopArrow(enableArrow);
        }
    }

    /**
     * Despite the parameter name, the value is treated as dp: setArrowMarginLeftdp(12) forwards
     * (COMPLEX_UNIT_DIP, 12).
     */
    public void setArrowMarginLeftdp(int pix) {
        setArrowMarginLeftdp(TypedValue.COMPLEX_UNIT_DIP, pix);
    }

    /**
     * unit is a TypedValue complex unit constant, such as COMPLEX_UNIT_PX; unit and value are
     * passed to the manager unchanged.
     */
    public void setArrowMarginLeftdp(int unit, int value) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setArrowMarginLeft(unit, value);
        }
    }

    /**
     * Treats the value as dp, like the left-margin overload.
     */
    public void setArrowMarginRightdp(int pix) {
        setArrowMarginRightdp(TypedValue.COMPLEX_UNIT_DIP, pix);
    }

    public void setArrowMarginRightdp(int unit, int value) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setArrowMarginRight(unit, value);
        }
    }

    public void setListItems(List<PopupMenuData.PopupMenuListItemModel> list) {
        // Stores the given list reference itself, not a copy, in the shared data.
        this.popupMenuData.list = list;
    }

    public void setOnCloseButtonClickListener(OnCloseButtonClickListener onCloseButtonClickListener) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setOnCloseButtonClickListener(onCloseButtonClickListener);
        }
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setOnListItemClickListener(onListItemClickListener);
        }
    }

    public void setOnPopupDismissListener(OnDismissListener onDismissListener) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setOnDismissListener(onDismissListener);
        }
    }

    public void setOnPopupShowListener(OnShowListener onShowListener) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setOnShowListener(onShowListener);
        }
    }

    public void setOnSpecialItemClickListener(OnSpecialItemClickListener onSpecialItemClickListener) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setOnSpecialItemClickListener(onSpecialItemClickListener);
        }
    }

    /**
     * true is forwarded to setPopupWindowDown to place the popup below the anchor.
     */
    public void setPopupBelowAnchor(boolean belowAnchor) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setPopupWindowDown(belowAnchor);
        }
    }

    public void setSpecialItem(String content) {
        // Written into the shared data object alongside the list and title; nothing is forwarded
        // to the manager here.
        this.popupMenuData.specialItem = content;
    }

    public void setTopTitle(String topTitle) {
        this.popupMenuData.topTitle = topTitle;
    }

    /**
     * Defaults the unit to dp, e.g. 8 becomes (COMPLEX_UNIT_DIP, 8).
     */
    public void setVerticalDistanceToAnchorView(int distance) {
        setVerticalDistanceToAnchorView(TypedValue.COMPLEX_UNIT_DIP, distance);
    }

    public void setVerticalDistanceToAnchorView(int unit, int distance) {
        if (this.mtPopupMenuManager != null) {
            this.mtPopupMenuManager.setVerticalDistance(unit, distance);
        }
    }

    public void show() {
        // Unlike the setters, this call has no null check on the manager.
        mtPopupMenuManager.showPopupWindow();
    }

    public interface OnCloseButtonClickListener {
        void onCloseButtonClick();
    }

    /**
     * Receives the clicked item's model together with its position.
     */
    public interface OnListItemClickListener {
        void onListItemClick(PopupMenuData.PopupMenuListItemModel popupMenuListItemModel, int position);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnSpecialItemClickListener {
        void onSpecialItemClick();
    }
}
