/*
 * Adapter base whose setData does nothing unless a subclass overrides it.
 */
package com.meituan.android.common.ui.selector;

import android.widget.BaseAdapter;

public abstract class MtSelectorBaseAdapter extends BaseAdapter {
    public void setData(MtSelectorModel data) {

    }
}
