package com.sankuai.waimai.machpro.module;

import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * A native module that a page's JS calls by its registered name; its JS-callable methods carry
 * JSMethod.
 */
public abstract class MPModule {
    private final MPContext machContext;

    public MPModule(MPContext context) {
        this.machContext = context;
    }

    public MPContext getMachContext() {
        return machContext;
    }
}
