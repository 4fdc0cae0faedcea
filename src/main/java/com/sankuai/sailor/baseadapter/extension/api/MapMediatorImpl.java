/*
 * IMapUtilMediator implementation registered by MediatorRegistry. It passes both calls straight to
 * MapHelper, so MapUtils2 list and open requests reach MapHelper with unchanged arguments.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import android.content.Context;

import com.sankuai.sailor.baseadapter.commons.utils.MapUtils2;
import com.sankuai.sailor.baseadapter.extension.courier.utils.MapHelper;

import java.util.ArrayList;

public final class MapMediatorImpl extends MapUtils2.IMapUtilMediator {
    @Override
    public ArrayList getInstalledMaps(Context context) {
        return MapHelper.getAvailableMapApps(context);
    }

    @Override
    public void openMap(Context context, double lat, double lng, String name, int locateType, int mapType) {
        MapHelper.openMapNavigation(context, lat, lng, name, locateType, mapType);
    }
}
