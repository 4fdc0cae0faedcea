package com.sankuai.android.jarvis;

/**
 * Named, unstarted threads made through JarvisExecutors.
 */
public final class JarvisThreads {
    public static Thread newThread(Runnable runnable, String name) {
        return JarvisExecutors.newNamedThread(runnable, name);
    }
}
