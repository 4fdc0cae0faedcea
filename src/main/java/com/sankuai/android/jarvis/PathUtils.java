package com.sankuai.android.jarvis;

import android.util.Log;

/**
 * Reports of JarvisThreadPoolProxy: overloaded pools, long queues, parallel pool use.
 */
public final class PathUtils {
    public static int parallelExecuteCount;

    public static void reportOverload(int taskCount, String poolName) {
        Log.w("Jarvis", "pool " + poolName + " overloaded: " + taskCount + " tasks in 5s");
    }

    public static void reportQueueSize(int queueSize, String poolName) {
        Log.w("Jarvis", "pool " + poolName + " queue size " + queueSize);
    }

    public static void onParallelExecute() {
        parallelExecuteCount++;
    }
}
