/*
 * No-op bodies for the six ActivityLifecycleListener callbacks, so subclasses such as
 * TimerLifecycleListener override only the events they need.
 */
package com.sankuai.waimai.mach.lifecycle;

public class ActivityLifecycleAdapter implements ActivityLifecycleListener {
    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onActivityDestroyed() {

    }

    @Override
    public void onActivityPaused() {

    }

    @Override
    public void onActivityResumed() {

    }

    @Override
    public void onActivityStarted() {
    }

    @Override
    public void onActivityStopped() {

    }
}
