/*
 * Captures a callback url, token and callback so the send can be run later as a Runnable against
 * the shared network service.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.callbacks.RequestCallback;
import com.meituan.android.yoda.network.retrofit.RetrofitManager2;

public final class CallbackRunnable implements Runnable {
    public final CommonNetworkService manager;
    public final String url;
    public final String token;
    public final RequestCallback callback;

    public CallbackRunnable(CommonNetworkService manager, String url, String token, RequestCallback callback) {
        this.manager = manager;
        this.url = url;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The manager is read when run executes, not at construction; if it is null then, the send
        // is dropped and the callback is never called.
        RetrofitManager2 retrofitManager = manager.retrofitManager;
        if (retrofitManager != null) {
            retrofitManager.send(url, token, callback);
        }
    }
}
