/*
 * Moves every pending report of a ReportBatcher into a fresh list under the batcher's lock and
 * hands that list to an UploadTask on the shared executor.
 */
package com.dianping.monitor.impl;

import java.util.LinkedList;

public final class BatchFlushTask implements Runnable {
    public final ReportBatcher batcher;

    public BatchFlushTask(ReportBatcher reportBatcher) {
        this.batcher = reportBatcher;
    }

    @Override
    public final void run() {
        synchronized (this.batcher.lock) {
            if (!this.batcher.pendingReports.isEmpty()) {
                LinkedList linkedList = new LinkedList();
                linkedList.addAll(this.batcher.pendingReports);
                this.batcher.pendingReports.clear();
                ReportBatcher.UploadTask bVar = this.batcher.new UploadTask(linkedList);
                ReportBatcher.executor.execute(bVar);
            }
        }
        // Cleared after the lock is released and even when nothing was pending, so another flush
        // can be scheduled.
        this.batcher.flushScheduled.set(false);
    }
}
