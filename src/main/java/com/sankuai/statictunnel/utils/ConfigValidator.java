package com.sankuai.statictunnel.utils;

import com.sankuai.statictunnel.Tunnel.TunnelConfig;

/**
 * Checks a tunnel config before the managers build their client and thread pools from it.
 */
public final class ConfigValidator {

    private ConfigValidator() {
    }

    public static void validate(TunnelConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("TunnelConfig is null");
        }
        if (config.maxUploadConcurrent < 1 || config.dispatcherMaxConcurrent < 1) {
            throw new IllegalArgumentException("TunnelConfig: concurrency must be at least 1, config:" + config);
        }
    }
}
