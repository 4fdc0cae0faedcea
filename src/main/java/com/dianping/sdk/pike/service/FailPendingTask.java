/*
 * Runnable that fails each pending message in the given list through the service, with code -65
 * and "internal error.".
 */
package com.dianping.sdk.pike.service;

import java.util.ArrayList;

public final class FailPendingTask implements Runnable {
    public final PikeService client;
    public final ArrayList pending;

    public FailPendingTask(PikeService client, ArrayList pending) {
        this.client = client;
        this.pending = pending;
    }

    @Override
    public final void run() {
        // An empty list does nothing, and messages are failed in list order.
        for (PendingMessage msg : (ArrayList<PendingMessage>) this.pending) {
            this.client.failMessage(msg, -65, "internal error.");
        }

    }
}
