/*
 * Passes a parsed remote config to the shared HttpDnsConfig and ignores null, so a failed parse
 * changes nothing.
 */
package com.meituan.android.httpdns;

public final class ConfigApplier {

    public final void applyConfig(HttpDnsConfig.Config2 config) {
        if (config == null) {
            return;
        }
        HttpDnsConfig.getInstance().updateConfig(config);
    }
}
