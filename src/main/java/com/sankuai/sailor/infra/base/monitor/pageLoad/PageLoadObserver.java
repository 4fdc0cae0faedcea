/*
 * Lifecycle observer whose three annotated methods are registered to run on the owner's create,
 * start and resume events, in that order.
 */
package com.sankuai.sailor.infra.base.monitor.pageLoad;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Activity生命周期观察者
 */
public class PageLoadObserver implements LifecycleObserver {

    /**
     * 在Lifecycle.Event.ON_CREATE执行时，会调用recordCreated方法。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void recordCreated() {
        throw null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void recordStarted() {
        throw null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void recordResumed() {
        throw null;
    }
}
