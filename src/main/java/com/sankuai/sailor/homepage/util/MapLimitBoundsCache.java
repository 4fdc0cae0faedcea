/*
 * Process-wide cache of the map limit bounds for the current region code, stored as a MachMap.
 * getLimitBounds serves the cached value while its region still matches and otherwise loads on the
 * calling thread. refresh loads on a background thread. Each successful load replaces bounds and
 * region together under the instance lock.
 */
package com.sankuai.sailor.homepage.util;

import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.commons.utils.CustomLatLngBounds;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.waimai.mach.utils.GsonUtils;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import org.json.JSONObject;

public class MapLimitBoundsCache {
    public static volatile MapLimitBoundsCache instance;
    public volatile String cachedRegion;
    public volatile MachMap cachedBounds;

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static MapLimitBoundsCache getInstance() {
        if (instance == null) {
            synchronized (MapLimitBoundsCache.class) {
                if (instance == null)
                    instance = new MapLimitBoundsCache();
            }
        }
        return instance;
    }

    /** 同步读取，cache miss 时同步加载 */
    public MachMap getLimitBounds() {
        MachMap bounds;
        String region;
        // Both fields are read under the same lock that writes them, so bounds and region always
        // form a matching pair.
        synchronized (this) {
            bounds = cachedBounds;
            region = cachedRegion;
        }
        if (bounds != null && TextUtils.equals(MrnUtils.getRegionCode(), region))
            return bounds;
        CourierMonitor.getInstance().trackCount("map_limit_bounds_cache_miss");
        return loadBounds(MrnUtils.getRegionCode());
    }

    /** 异步刷新 */
    public void refresh() {
        // Nothing is returned here; the loaded value is seen only through the cache.
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                loadBounds(MrnUtils.getRegionCode());
            }
        });
    }

    public MachMap loadBounds(String region) {
        try {
            CustomLatLngBounds dto = com.bumptech.glide.manager.d.mapLimitBounds(region);
            // A null result and any exception both return an empty MachMap without touching the
            // cache, so the next getLimitBounds misses again.
            if (dto == null) {
                return new MachMap();
            }
            JSONObject json = new JSONObject(GsonUtils.newGson().toJson(dto));
            MachMap bounds = ConvertUtils.toMachMap(json);
            synchronized (this) {
                cachedBounds = bounds;
                cachedRegion = region;
            }
            return bounds;
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(
                    "MapLimitBoundsCache",
                    "loadBounds failed, region: {0}",
                    e, region);
            return new MachMap();
        }
    }
}
