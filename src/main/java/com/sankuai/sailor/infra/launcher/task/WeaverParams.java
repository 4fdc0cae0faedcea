/*
 * Supplies Horn request parameters for Weaver. Each getParams call adds the current region and
 * city id from PlatformInfo to the map passed to the constructor.
 */
package com.sankuai.sailor.infra.launcher.task;

import com.meituan.android.common.horn.IParams;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Weaver Horn配置
 */
public final class WeaverParams implements IParams {

    private final HashMap params;

    public WeaverParams(HashMap params) {
        this.params = params;
    }

    @Override
    public Map<String, Object> getParams() {
        String region = PlatformInfo.getInstance().getRegion();
        // Writes into and returns the constructor's map itself, so each call overwrites the
        // previous region and cityId entries in that shared map.
        params.put("region", region);
        String cityId = PlatformInfo.getInstance().getCityId();
        params.put("cityId", cityId);
        return params;
    }
}
