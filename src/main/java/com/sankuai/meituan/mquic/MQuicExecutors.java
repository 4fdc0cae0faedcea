package com.sankuai.meituan.mquic;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread naming for the MQUIC socket read and write executors.
 */
public final class MQuicExecutors {

    public static final class MQuicThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "mquic-" + count.incrementAndGet());
        }
    }
}
