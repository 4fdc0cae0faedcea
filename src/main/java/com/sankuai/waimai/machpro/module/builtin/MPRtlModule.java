package com.sankuai.waimai.machpro.module.builtin;

import com.facebook.react.common.network.a_2;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MPRtlModule extends MPModule {

    public MPRtlModule(MPContext context) {
        super(context);
    }

    /**
     * Exposed to scripts as setRtl; the flag goes to a_2.setRtl unchanged.
     */
    @JSMethod(methodName = "setRtl")
    public void setRtl(boolean isRtl) {
        a_2.setRtl(isRtl);
    }
}
