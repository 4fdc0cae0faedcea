/*
 * Handles the tile-cache Horn switch. When the switch is enabled and the result is non-empty, the
 * JSON is parsed into HornManager.TileCacheConfig with JsonUtils2. A successful parse is logged in
 * debug builds and reported under "mt_navi_tile_cache".
 */
package com.meituan.sankuai.navisdk.horn;

import com.meituan.sankuai.navisdk.shadow.constant.MtNaviConst;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.shadow.proxy.HornProxy;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;
import com.sankuai.andytools.DebugLogger;

public final class TileCacheHornCallback implements HornProxy.HornProxyCallBack {

    @Override
    public final void onChanged(boolean enable, String result) {
        if (MtNaviConst.isNaviSDKDebugEnv()) {
            // Logged before the checks, so disabled or empty pushes are still visible in debug
            // builds.
            DebugLogger.logMessage("horn瓦片缓存开关：enable-" + enable + " result-" + result);
        }
        if (!enable)
            return;
        if (TextUtils.isEmpty(result))
            return;

        // Exceptions from parsing or the adapter lookup are swallowed, so a malformed payload
        // gives no report and no error.
        try {
            HornManager.TileCacheConfig bean = JsonUtils2.fromJson(result,
                    HornManager.TileCacheConfig.class);
            // A null bean skips the report. Inside, getClass() at the end of the adapter chain
            // makes a null anywhere in it throw, which the catch absorbs.
            if (bean != null) {
                ((NaviAdapter) NaviApiHolder.getInstance())
                        .getGlobalSettingsAdapter().getSubType()
                        .getClass();
                if (MtNaviConst.isNaviSDKDebugEnv()) {
                    DebugLogger.logMessage("hornResult MT_NAVI_TILE_CACHE = [" + result + "]");
                }
                StatisticLogFactory.createWithEntry("hornResult:", "[" + result + "]").report("mt_navi_tile_cache");
            }
        } catch (Exception ignored) {
        }
    }
}
