/*
 * Pings NetworkDiagnostics.hosts[index] on an executor thread. It marks failed[index] when ping
 * gives no result, reports an error, sent no packets or lost more than half of them, then counts
 * the latch down so check() can stop waiting.
 */
package com.sankuai.android.diagnostics.net;

import java.util.concurrent.CountDownLatch;

public final class PingTask implements Runnable {

    public final NetworkDiagnostics owner;
    public final int index;
    public final boolean[] failed;
    public final CountDownLatch latch;

    public PingTask(NetworkDiagnostics owner, int index, boolean[] failed, CountDownLatch latch) {
        this.owner = owner;
        this.index = index;
        this.failed = failed;
        this.latch = latch;
    }

    @Override
    public void run() {
        int i = index;
        NetCommands.PingResult result = null;
        try {
            result = NetworkDiagnostics.pingHost(owner, NetworkDiagnostics.hosts[i]);
        } catch (InterruptedException ignored) {
        }
        // "More than half" is checked as lost * 2 > transmitted, so 2 lost of 4 passes and 3 of 4
        // fails. An interrupt leaves result null, which also counts as a failure.
        if (result == null || result.hasError || result.transmitted <= 0 || result.lost * 2 > result.transmitted) {
            failed[i] = true;
        }
        latch.countDown();
    }
}
