/*
 * Creates named threads for a thread pool, numbering them per factory.
 */
package com.sankuai.waimai.mach.manager_new.download;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.c0;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class MachThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger(1);
    public final String prefix;

    public MachThreadFactory(String businessName) {
        this.prefix = businessName;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        // The counter starts at 1, so a factory built with "download" names its threads
        // mach-download#1, mach-download#2 and so on; the increment is atomic for concurrent
        // callers.
        String threadName = "mach-" + prefix + "#" + threadCount.getAndIncrement();
        Thread t = com.sankuai.android.jarvis.Jarvis.newThread(r, threadName);
        c0.j("mach-thread " + threadName + " " + t.getId());

        return t;
    }
}
