/*
 * Forwards an init result from a speech adaptor to the waiting ApiContext: success passes the
 * value through, and failure passes the code and message.
 */
package com.meituan.msi.speech.base;

import com.meituan.msi.api.ApiResultCallback;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;

public final class TtsInitCallback implements ApiResultCallback {
    public final ApiContext apiCallback;

    public TtsInitCallback(ApiContext apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void onSuccess(Object value) {
        // The value must be null or an EmptyResponse, otherwise the cast throws
        // ClassCastException.
        apiCallback.onSuccess((EmptyResponse) value);
    }


    public void onFail(int error, String msg) {
        apiCallback.onError(error, msg, null);
    }
}
