package com.sankuai.waimai.machpro.bridge;

import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The native side that a page's JS context calls into; it lives as long as that context and is
 * torn down with it.
 */
public class MPBridge {
    private MPContext context;

    public MPBridge(MPContext context) {
        this.context = context;
    }

    public MPContext getContext() {
        return context;
    }

    public void onDestroy() {
        context = null;
    }
}
