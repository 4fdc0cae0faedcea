package com.sankuai.titans.debug.adapter.plugin;

import java.util.List;

/**
 * What the debug plugin reads of the app.
 */
public interface ITitansDebugPluginConfig {

    List<JsInjectEntity> getDebugInjectList();

    String getUUID();

    boolean bitmapMonitorEnable();

    String getProxyUrl();
}
