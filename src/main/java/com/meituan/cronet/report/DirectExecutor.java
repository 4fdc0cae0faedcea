/*
 * Runs each submitted task at once on the calling thread, without any queuing.
 */
package com.meituan.cronet.report;

import java.util.concurrent.Executor;

/**
 * direct executor
 */
public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
