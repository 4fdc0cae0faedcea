/*
 * Maps msi's wbr config key to KSI's own key and passes every other key through unchanged.
 */
package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.util.ConfigKeyResolver;

public final class WbrConfigNameMapper implements ConfigKeyResolver {
    @Override
    public final String getConfigKey(final String key) {
        return "msi_wbr_config".equals(key) ? "ksi_wbr_config" : key;
    }
}
