// Stand-in for the Mach-Pro "KNB" module, the bridge from a page to the KNB web container's JS
// handlers (the web container SDK is outside this project). It is registered under "KNB" like the
// other built-in modules and answers no calls.
package com.sankuai.waimai.machpro.module.builtin;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MPKNBModule extends MPModule {
    public MPKNBModule(MPContext context) {
        super(context);
    }
}
