/*
 * Runs a subclass's one-time setup the first time start, prepare or ensureInitialized is called,
 * locking on the instance so that concurrent callers wait for a single run of onInit. The flag is
 * set only after onInit returns normally, so a failed setup is logged and tried again on the next
 * call.
 */
package com.sankuai.waimai.router.utils;

import android.os.SystemClock;

import com.sankuai.waimai.router.core.RouterLogger;

/**
 * 封装一次性的初始化逻辑，可以调用start()确保初始化完成，初始化线程安全，不同线程都调用start()只有一个线程会完成初始化并回调
 */
public abstract class LazyInit {

    public final String name;
    public boolean initialized = false;

    public LazyInit(String name) {
        this.name = name;
    }

    public abstract void onInit();

    public final void start() {
        ensureInitialized();
    }

    public final void prepare() {
        ensureInitialized();
    }

    public final void ensureInitialized() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // Logging state is read once, so the start time and the cost message agree;
                    // when logging is off the clock is never read.
                    boolean logEnabled = RouterLogger.isEnabled();
                    long start = logEnabled ? SystemClock.uptimeMillis() : 0;
                    try {
                        onInit();
                        initialized = true;
                    } catch (Throwable e) {
                        // Reached only if onInit threw; initialized stays false, so a later call
                        // runs onInit again.
                        RouterLogger.error(e);
                    }
                    // The cost is logged whether onInit succeeded or failed.
                    if (logEnabled) {
                        RouterLogger.info("%s init cost %s ms", name, SystemClock.uptimeMillis() - start);
                    }
                }
            }
        }
    }
}
