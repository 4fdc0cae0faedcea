/*
 * Gives a page one entry point for a bottom panel. The constructor creates one BottomSheetData and
 * a BottomSheetsManager bound to that same object. The setters then either write the title and
 * items straight into the shared data or pass listeners and the style type on to the manager.
 * Title, items, click listener and type are read only when show() builds the views, so set them
 * before show().
 */
package com.meituan.android.common.ui.bottomsheets;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.common.ui.bottomsheets.model.BottomSheetData;

import java.util.List;

/**
 * 底部面板提供给页面使用的实体
 * 配置面板内容和展示样式
 */
public class BottomSheet {
    /**
     * Style codes that the manager and adapter compare against; a type matching neither code
     * builds no content views.
     */
    public static final int LISTVIEW_TYPE = 1;
    public static final int GRIDVIEW_TYPE = 2;

    private Context context;

    private BottomSheetData bottomSheetData;

    private BottomSheetsManager bottomSheetsManager;

    /**
     * Defaults to the list style.
     */
    public BottomSheet(@NonNull Context context) {
        this(context, LISTVIEW_TYPE);
    }

    public BottomSheet(@NonNull Context context, @NonNull int type) {
        this.context = context;
        // This instance is shared by reference with the manager and later its adapter, so the
        // setters below change it in place.
        this.bottomSheetData = new BottomSheetData();
        this.bottomSheetsManager = new BottomSheetsManager(context, type, bottomSheetData);
    }

    /**
     * 配置面板数据源列表
     *
     * @param listItems 配置面板数据源列表
     */
    public void setListItems(List<BottomSheetData.BottomSheetListItemModel> listItems) {
        // Only the reference is replaced; the adapter reads the list when counting and binding
        // rows, and a null list gives zero rows.
        bottomSheetData.list = listItems;
    }

    /**
     * 设置面板隐藏的监听器
     *
     * @param onDismissListener 面板隐藏监听器
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        if (bottomSheetsManager != null) {
            // An item click also dismisses the dialog, so this listener fires after a selection as
            // well as on a plain dismiss.
            bottomSheetsManager.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * 配置面板列表元素点击的监听器
     *
     * @param onListItemClickListener 面板列表元素点击的监听器
     */
    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        if (bottomSheetsManager != null) {
            // The manager hands this listener to the adapter it creates in show(), so it must be
            // set before show().
            bottomSheetsManager.setOnListItemClickListener(onListItemClickListener);
        }
    }

    /**
     * 设置面板展示的监听器
     *
     * @param onShowListener 面板展示的监听器
     */
    public void setOnShowListener(OnShowListener onShowListener) {
        if (bottomSheetsManager != null) {
            bottomSheetsManager.setOnShowListener(onShowListener);
        }
    }

    /**
     * 设置面板标题内容
     *
     * @param title 面板标题
     */
    public void setTitle(String title) {
        // A null title hides the title view when the panel is built; any non-null string, even an
        // empty one, shows it.
        bottomSheetData.title = title;
    }

    /**
     * 设置面板展示的样式
     * @param type 面板类型
     */
    public void setType(int type) {
        // Only records the type; the list or grid layout is chosen the next time show() runs.
        bottomSheetsManager.setType(type);
    }

    /**
     * Each call rebuilds the content for the current type and data, then shows the same dialog
     * instance.
     */
    public void show() {
        bottomSheetsManager.show();
    }

    /**
     * 用户定义控件被关闭的监听器
     */
    public interface OnDismissListener {
        /**
         * 用户定义控件被关闭时调用
         */
        void onDismiss();
    }

    /**
     * 用户定义元素点击的监听器
     */
    public interface OnListItemClickListener {
        /**
         * 用户定义控件被点击时调用
         *
         * @param bottomSheetListItemModel 用户元素选中参数
         * @param position                 点击元素的下标
         */
        void onListItemClick(BottomSheetData.BottomSheetListItemModel bottomSheetListItemModel, int position);
    }

    /**
     * 用户定义控件被显示的监听器
     */
    public interface OnShowListener {

        /**
         * 用户定义控件被显示时调用
         */
        void onShow();
    }
}
