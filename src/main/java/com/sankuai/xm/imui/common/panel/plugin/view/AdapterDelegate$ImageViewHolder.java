/*
 * Deprecated holder whose only constructor passes null to the RecyclerViewHolder superclass
 * constructor.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import com.sankuai.xm.imui.common.view.RecyclerViewHolder;

@Deprecated
public class AdapterDelegate$ImageViewHolder extends RecyclerViewHolder {
    protected AdapterDelegate$ImageViewHolder() {
        super(null);
    }
}
