/*
 * A plain mutable holder shared by reference between the page, the manager and the adapter. @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.meituan.android.common.ui.bottomsheets.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 底部面板元素的数据源
 */
@Keep
public class BottomSheetData {

    /**
     * Null means the panel shows no rows.
     */
    public List<BottomSheetData.BottomSheetListItemModel> list;

    /**
     * Null hides the title view.
     */
    public String title;

    /**
     * 底部面板元素的数据源
     */
    @Keep
    public static class BottomSheetListItemModel {
        /**
         * Null hides the item's icon.
         */
        public Drawable drawable;
        public String name;

        public BottomSheetListItemModel() {

        }

        public BottomSheetListItemModel(Drawable drawable, String name) {
            this.drawable = drawable;
            this.name = name;
        }
    }
}
