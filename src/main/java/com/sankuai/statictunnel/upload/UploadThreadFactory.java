/*
 * Names upload pool threads st_upload#1, st_upload#2 and so on; counter must be assigned before
 * the first thread is requested, or newThread throws NullPointerException.
 */
package com.sankuai.statictunnel.upload;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class UploadThreadFactory implements ThreadFactory {
    public AtomicInteger counter;

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "st_upload#" + counter.incrementAndGet());
    }
}
