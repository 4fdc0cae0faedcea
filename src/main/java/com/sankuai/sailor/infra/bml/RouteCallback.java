/*
 * Counts rounds of the auto router and, every repeatEvery rounds, feeds the next rotation entry to
 * BmlManager.sendEvent. With repeatEvery 2 and three entries, the second round start selects entry
 * 1, the fourth entry 2, and the sixth entry 0.
 */
package com.sankuai.sailor.infra.bml;

import android.util.Pair;
import android.webkit.ValueCallback;

public final class RouteCallback implements ValueCallback {
    @Override
    public void onReceiveValue(Object resIndex) {
        // 索引为 0 表示开始新一轮路由，满 repeatEvery 轮后切换到下一个通道配置
        if (((Integer) resIndex) == 0) {
            BmlConfig config = BmlManager.config;
            ++config.eventCount;
            if (config.repeatEvery > 0 && config.eventCount % config.repeatEvery == 0) {
                config.eventCount =  0;
                ++config.routerIndex;
                Pair route = config.routeEntries.get(config.routerIndex % config.routeEntries.size());
                BmlManager.sendEvent((String) route.first, (String) route.second, config.pageName, config.pageSource);
            }

        }
    }
}
