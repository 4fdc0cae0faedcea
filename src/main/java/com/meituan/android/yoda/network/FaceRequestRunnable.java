/*
 * Captures every argument of a face detection request so the request can be run later as a
 * Runnable through the network service's Retrofit manager. The result reaches the face detection
 * listener, not a ResultCallback.
 */
package com.meituan.android.yoda.network;

import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2.FaceDetectionListener;
import com.meituan.android.yoda.network.retrofit.RetrofitManager2;

import java.util.HashMap;

public final class FaceRequestRunnable implements Runnable {
    public final CommonNetworkService manager;
    public final String url;
    public final int type;
    public final String sessionId;
    public final String token;
    public final String extra;
    public final boolean debug;
    /**
     * Raw map with no key or value types, passed as is to the request.
     */
    public final HashMap params;
    public final FaceDetectionListener callback;

    public FaceRequestRunnable(CommonNetworkService manager, String url, int type, String sessionId, String token, String extra, boolean debug, HashMap params, FaceDetectionListener callback) {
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
        // Read at run time: when the manager is null the request is skipped and the listener is
        // not notified.
        RetrofitManager2 retrofitManager = manager.retrofitManager;
        if (retrofitManager != null) {
            // Arguments are forwarded unchanged, in the same order as the constructor takes them.
            retrofitManager.requestFace(url, type, sessionId, token, extra, debug, params, callback);
        }
    }
}
