package com.sankuai.waimai.machpro.instance;

/**
 * Told when a JS host's context is torn down and when the host itself is destroyed.
 */
public interface MPLifecycleListener {
    void onJSContextDestroy();

    void onInstanceDestroy();
}
