/*
 * Runnable that reports a failure code and message to a packet callback, as built by
 * MainThreadExecutor.postFailure.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PacketCallback;

public final class FailureRunnable implements Runnable {
    public final PacketCallback callback;
    public final int code;
    public final String message;

    public FailureRunnable(PacketCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // A null callback makes the run do nothing, so callers may post failures without checking
        // it.
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }
}
