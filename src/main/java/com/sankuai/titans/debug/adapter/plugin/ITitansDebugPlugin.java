package com.sankuai.titans.debug.adapter.plugin;

import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import java.util.List;

/**
 * The debug tools: the container plugins they add for the given settings.
 */
public interface ITitansDebugPlugin {

    List<ITitansPlugin> getDebugPlugin(ITitansDebugPluginConfig config);
}
