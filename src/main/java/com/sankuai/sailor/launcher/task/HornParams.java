/*
 * Wraps a caller's map for Horn; each getParams call writes the current region into that same map
 * and returns it, so the caller's map changes too.
 */
package com.sankuai.sailor.launcher.task;

import com.meituan.android.common.horn.IParams;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

import java.util.HashMap;
import java.util.Map;

public final class HornParams implements IParams {

    public final HashMap params;

    public HornParams(HashMap params) {
        this.params = params;
    }

    @Override
    public final Map getParams() {
        params.put("region", PlatformInfo.getInstance().getRegion());
        return params;
    }
}
