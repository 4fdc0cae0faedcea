package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

/**
 * The Mach-Pro module that the ServiceLoader table registers as "IMCommon". Nothing in the app names a JS method
 * of it (the pages that call it ship as bytecode bundles), so it carries none: a call to it finds no method.
 */
public class IMModule extends MPModule {

    public IMModule(MPContext context) {
        super(context);
    }
}
