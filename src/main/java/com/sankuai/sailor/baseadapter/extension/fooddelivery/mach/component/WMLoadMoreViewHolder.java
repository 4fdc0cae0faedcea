/*
 * Load-more holder whose onStateChange reacts only to states 101, 102 and 103, each by throwing a
 * NullPointerException; other states do nothing. Its constructor passes null to the base.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component;

import com.sankuai.waimai.machpro.component.list.LoadMoreViewHolder;

public class WMLoadMoreViewHolder extends LoadMoreViewHolder {
    @Override
    public final void onStateChange(int newState) {
        if (newState == 101) {
            throw null;
        } else if (newState == 103) {
            throw null;
        } else if (newState == 102) {
            throw null;
        }
    }

    protected WMLoadMoreViewHolder() {
        super(null);
    }
}
