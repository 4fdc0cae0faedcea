package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.content.Context;

import com.sankuai.sailor.baseadapter.MapStyleRes;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.DeviceUtils;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class MapModule extends MPModule {
    public MapModule(MPContext mpContext) {
        super(mpContext);
    }

    /**
     * Reads the map style raw resource as text, synchronously, using the Android context of this
     * DaltaVo context.
     */
    @JSMethod(methodName = "getMapStyle")
    public String getMapStyle() {
        final Context androidContext = getMachContext().getContext();

        String mapStyle = DeviceUtils.readRawResource(MapStyleRes.map_style, androidContext);

        return mapStyle;
    }
}
