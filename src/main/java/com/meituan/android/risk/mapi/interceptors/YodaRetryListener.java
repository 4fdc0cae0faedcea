/*
 * Receives the outcome of a challenge started for one failed request and resolves that request
 * with the objects captured at construction. Cancel and error both report the original response as
 * a failure through the handler. Success re-executes the same spec through the callback with the
 * same handler.
 */
package com.meituan.android.risk.mapi.interceptors;

import com.dianping.dataservice.ResponseHandler;
import com.dianping.dataservice.mapi.MApiCallback;
import com.dianping.dataservice.mapi.MApiRequestSpec;
import com.dianping.dataservice.mapi.impl.MApiResponse;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

public final class YodaRetryListener implements YodaResponseListener {
    public final ResponseHandler receiver;
    public final MApiRequestSpec request;
    public final MApiCallback service;
    public final MApiResponse response;

    public YodaRetryListener(MApiCallback mApiCallback, MApiRequestSpec mApiRequestSpec, ResponseHandler responseHandler, MApiResponse mApiResponse) {
        this.service = mApiCallback;
        this.request = mApiRequestSpec;
        this.receiver = responseHandler;
        this.response = mApiResponse;
    }

    @Override
    public final void onCancel(String requestCode) {
        this.receiver.onFailed(this.request, this.response);
    }

    @Override
    public final void onError(String requestCode, Error error) {
        this.receiver.onFailed(this.request, this.response);
    }

    @Override
    public final void onYodaResponse(String requestCode, String responseCode) {
        // The retried request reports to the same handler, so its caller sees the new response;
        // the two codes passed in are not used.
        this.service.exec(this.request, this.receiver);
    }
}
