/*
 * Runs a traceroute to one host on an executor thread, logs its output and stores a score in
 * results[index]: 60 when the trace succeeds, 20 when it reports failure and 50 when interrupted.
 * It then counts the latch down so the waiting check() can take the minimum over all slots.
 */
package com.sankuai.android.diagnostics.net;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.CountDownLatch;

public final class TraceRouteTask implements Runnable {

    public final NetworkDiagnostics owner;
    public final String host;
    public final short[] results;
    public final int index;
    public final CountDownLatch latch;

    public TraceRouteTask(NetworkDiagnostics owner, String host, short[] results, int index, CountDownLatch latch) {
        this.owner = owner;
        this.host = host;
        this.results = results;
        this.index = index;
        this.latch = latch;
    }

    @Override
    public void run() {
        int i = index;
        short[] rs = results;
        try {
            Pair<Boolean, String> result = NetCommands.traceRoute(host);
            owner.log("traceroute", "%s: %s", host, result.second);
            if (!result.first) {
                rs[i] = 20;
            } else {
                rs[i] = 60;
            }
        } catch (InterruptedException e) {
            String stackTrace = Log.getStackTraceString(e);
            // Falls back to toString() when the stack trace text is empty.
            owner.log("traceroute", "traceRoute failed! %s", TextUtils.isEmpty(stackTrace) ? e.toString() : stackTrace);
            rs[i] = 50;
        }
        latch.countDown();
    }
}
