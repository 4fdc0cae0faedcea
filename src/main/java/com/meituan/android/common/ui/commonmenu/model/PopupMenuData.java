/*
 * Holds one popup menu's content: a header title, the rows (each an optional icon plus a label)
 * and the bottom special item's text, which MtPopupMenuView reads according to its display type.
 */
package com.meituan.android.common.ui.commonmenu.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PopupMenuData {
    public String topTitle;
    public List<PopupMenuListItemModel> list;
    public String specialItem;

    @Keep
    public static class PopupMenuListItemModel {
        public Drawable drawable;
        public String title;

        public PopupMenuListItemModel() {

        }

        public PopupMenuListItemModel(Drawable drawable, String title) {
            this.drawable = drawable;
            this.title = title;
        }
    }
}
