/*
 * A lazily created, process-wide singleton holds listener lists keyed by event name. The volatile
 * instance field and the second null check inside the class lock make concurrent first calls build
 * only one dispatcher. Each dispatch call wraps the Bundle and event name in a kind-0 DispatchTask
 * and runs it on an unbounded background executor, so listeners are called off the caller's
 * thread.
 */
package com.android.meituan.multiprocess;

import android.os.Bundle;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class EventDispatcher {
    public static volatile EventDispatcher instance;
    public ExecutorService executor = null;
    /**
     * The values are Lists of IPCEventListener; DispatchTask locks each list while copying it.
     */
    public final ConcurrentHashMap listeners;

    public EventDispatcher() {
        this.executor = JarvisExecutors.createUnboundedExecutor("IPCEvent-Thread");
        this.listeners = new ConcurrentHashMap();
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public final void dispatch(Bundle bundle, String str) {
        Executor executor = this.executor;
        // If the executor is null the event is dropped without any error.
        if (executor != null) {
            executor.execute(new DispatchTask(this, str, bundle, 0));
        }
    }
}
