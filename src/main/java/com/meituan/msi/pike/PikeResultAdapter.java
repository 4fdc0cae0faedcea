/*
 * Adapts Pike packet results to an ApiCallback: success always reports an empty string and drops
 * the text it got, and failure passes the message with ApiError(2, code).
 */
package com.meituan.msi.pike;

import com.dianping.sdk.pike.PacketCallback;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;

public final class PikeResultAdapter implements PacketCallback {
    public final ApiCallback callback;

    public PikeResultAdapter(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String s) {
        callback.onSuccess("");
    }

    @Override
    public final void onFailed(int i, String s) {
        ApiError apiError = new ApiError(2, i);
        callback.onFail(s, apiError);
    }
}
