/*
 * Serves as the abstract base for add-ons that plug into an MtListItem. Subclasses insert and
 * remove their own view, expose it, and answer click and long-click events with a boolean. Callers
 * can attach an arbitrary object to each add-on through the tag.
 */
package com.meituan.android.common.ui.listview.extension;

import android.view.View;

import com.meituan.android.common.ui.listview.MtListItem;

public abstract class BaseMtListItemExtension {
    // all area are touchable
    public static final int AREA_ALL = 0;
    // only extension area is touchable
    public static final int AREA_ONLYEXTENSION = 1;
    /**
     * Opaque caller data with no meaning inside this class; it is null until setTag is called.
     */
    private Object tag;

    public Object getTag() {
        return this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract boolean onClick(View v);

    public abstract boolean onLongClick(View v);

    public abstract void addExtensionView(MtListItem mtListItem);

    public abstract void removeExtensionView(MtListItem mtListItem);

    public abstract View getExtensionView();

}
