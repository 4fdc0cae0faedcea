/*
 * Receives the outcome of a Yoda confirmation that was started for an intercepted MApi response
 * and passes it back to that request's handler. A successful confirmation runs the same request
 * again through the stored MApiService with the same handler. An error or a cancel reports the
 * original intercepted response to the handler as a failure.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.dataservice.mapi.impl.MapiResponse;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.RequestHandler;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

public final class YodaConfirmListener implements YodaResponseListener {
    public final MApiService executor;
    public final MApiRequest request;
    public final RequestHandler listener;
    public final MapiResponse response;

    public YodaConfirmListener(MApiService executor, MApiRequest request, RequestHandler listener, MapiResponse response) {
        this.executor = executor;
        this.request = request;
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void onYodaResponse(String s, String s1) {
        executor.exec(request, listener);
    }

    @Override
    public void onError(String s, Error error) {
        listener.onRequestFailed(request, response);
    }

    @Override
    public void onCancel(String s) {
        listener.onRequestFailed(request, response);
    }
}
