package com.sankuai.titans.debug.adapter;

import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPlugin;

import java.util.List;

/**
 * Finds the debug tools a debug build registers with the service loader (none in a release build).
 */
public final class TitansDebugManager {

    private TitansDebugManager() {
    }

    public static ITitansDebugPlugin getTitansDebugPlugin() {
        List<ITitansDebugPlugin> plugins = ServiceLoader.loadAll(ITitansDebugPlugin.class, null);
        return plugins == null || plugins.isEmpty() ? null : plugins.get(0);
    }
}
