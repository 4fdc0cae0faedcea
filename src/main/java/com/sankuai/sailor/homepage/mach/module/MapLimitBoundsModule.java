/*
 * Gives Mach JS pages read access to the map limit bounds held in the shared MapLimitBoundsCache
 * singleton; nothing here fills or clears that cache.
 */
package com.sankuai.sailor.homepage.mach.module;

import com.sankuai.sailor.homepage.util.MapLimitBoundsCache;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MapLimitBoundsModule extends MPModule {
    public MapLimitBoundsModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * No request or refresh happens here; the cache's current value goes straight to JS.
     */
    @JSMethod(methodName = "getCachedLimitBounds")
    public MachMap getCachedLimitBounds() {
        return MapLimitBoundsCache.getInstance().getLimitBounds();
    }
}
