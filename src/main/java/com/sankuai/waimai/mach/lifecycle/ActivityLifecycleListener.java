package com.sankuai.waimai.mach.lifecycle;

/**
 * Told of the lifecycle of the one activity it was added for through ActivityLifecycleDispatcher.
 */
public interface ActivityLifecycleListener {
    void onActivityCreated();

    void onActivityDestroyed();

    void onActivityPaused();

    void onActivityResumed();

    void onActivityStarted();

    void onActivityStopped();
}
