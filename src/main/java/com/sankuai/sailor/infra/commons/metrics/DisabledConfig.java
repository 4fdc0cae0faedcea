/*
 * Metrics config whose enable() always returns false; SailorMetricsEnv uses it as the default.
 */
package com.sankuai.sailor.infra.commons.metrics;

import com.meituan.metrics.Config;

public final class DisabledConfig extends Config {
    @Override
    public boolean enable() {
        return false;
    }
}
