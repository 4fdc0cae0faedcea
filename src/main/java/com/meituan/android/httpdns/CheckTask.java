/*
 * Probes one IP entry for reachability and stores the result on the entry itself, including the
 * elapsed milliseconds when the host is reachable. Tasks of one batch share a one-element counter
 * and the results list. The task whose increment brings the counter up to the list size hands the
 * list to the callback.
 */
package com.meituan.android.httpdns;

import java.util.ArrayList;

public final class CheckTask implements Runnable {
    public final int index;
    public final ResultCallback callback;
    public final DnsRecord.IpEntry entry;
    public final int[] counter;
    public final ArrayList results;

    public CheckTask(DnsRecord.IpEntry ipEntry, int index, int[] counter, ArrayList results, ResultCallback resultCallback) {
        this.entry = ipEntry;
        this.index = index;
        this.counter = counter;
        this.results = results;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isHostReachable = IpOptimizer.isHostReachable(this.index, this.entry.ip);
        if (isHostReachable) {
            this.entry.costMs = System.currentTimeMillis() - currentTimeMillis;
        }
        this.entry.success = isHostReachable;
        // The shared counter array is also the lock, so the increment and the size check happen
        // together.
        synchronized (this.counter) {
            int[] iArr = this.counter;
            iArr[0] = iArr[0] + 1;
            if (this.counter[0] >= this.results.size()) {
                this.callback.onComplete(this.results);
            }
        }
    }
}
