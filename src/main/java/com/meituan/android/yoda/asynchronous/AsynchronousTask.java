package com.meituan.android.yoda.asynchronous;

/**
 * Work handed to a background runner (a SafeRunnable holds it weakly and runs execute once).
 */
public interface AsynchronousTask {
    void execute();
}
