/*
 * Plugin configuration contract where only init and config must be implemented; the defaults
 * report disabled, non-debug and no library loader.
 */
package com.meituan.metrics;

import org.json.JSONObject;

public interface IMetricsPluginConfig {
    IMetricsPluginConfig init();

    default boolean enable() {
        return false;
    }

    default boolean debug() {
        return false;
    }

    JSONObject config();

    default IMetricsLibLoader getLibLoader() {
        return null;
    }
}
