/*
 * Shared pool with 5 core threads; its unbounded queue holds extra tasks, so the pool stays at 5
 * threads.
 */
package com.obdarel.sdk.pri_mini;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(5, 15, 1, TimeUnit.MINUTES, new LinkedBlockingQueue());
}
