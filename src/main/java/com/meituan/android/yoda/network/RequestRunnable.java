/*
 * Captures every argument of a general request so it can be run later as a Runnable through the
 * network service's Retrofit manager. The answer is delivered to a ResultCallback.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.network.retrofit.RetrofitManager2;

import java.util.HashMap;

public final class RequestRunnable implements Runnable {
    public final CommonNetworkService manager;
    public final String url;
    public final int type;
    public final String sessionId;
    public final String token;
    public final String extra;
    public final boolean debug;
    /**
     * Raw map with no key or value types, passed through as given.
     */
    public final HashMap params;
    public final ResultCallback callback;

    public RequestRunnable(CommonNetworkService manager, String url, int type, String sessionId, String token, String extra, boolean debug, HashMap params, ResultCallback callback) {
        this.manager = manager;
        this.url = url;
        this.type = type;
        this.sessionId = sessionId;
        this.token = token;
        this.extra = extra;
        this.debug = debug;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Read when run executes; a null manager makes the request a no-op, and the callback then
        // never receives a result.
        RetrofitManager2 retrofitManager = manager.retrofitManager;
        if (retrofitManager != null) {
            // Fields are forwarded in constructor order without any changes.
            retrofitManager.request(url, type, sessionId, token, extra, debug, params, callback);
        }
    }
}
