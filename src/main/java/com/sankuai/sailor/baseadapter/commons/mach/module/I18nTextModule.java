package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

/**
 * The Mach-Pro module that the ServiceLoader table registers as "I18nText". Its script methods are
 * called only from bundles that are not in the tree, so it holds none; DaltaVoTask needs the class
 * to register it and the modules after it.
 */
public class I18nTextModule extends MPModule {
    public I18nTextModule(MPContext context) {
        super(context);
    }
}
