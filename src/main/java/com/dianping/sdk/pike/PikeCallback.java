package com.dianping.sdk.pike;

/**
 * A piece of Pike work that MainThreadExecutor.postMonitor runs on the main thread.
 */
public interface PikeCallback {
    void call();
}
