/*
 * Runnable built by MainThreadExecutor.postSuccess that passes its stored message to the
 * callback's onSuccess, doing nothing when the callback is null.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PacketCallback;

public final class SuccessRunnable implements Runnable {
    public final PacketCallback callback;
    public final String message;

    public SuccessRunnable(PacketCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onSuccess(message);
        }
    }
}
