/*
 * Activity-result callback bound to an ApiContext. The first result goes to the request's
 * ActivityApiCall, and later results are logged and dropped.
 */
package com.meituan.msi.bean;

import android.content.Intent;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ActivityApiCall;
import com.meituan.msi.context.ActivityResultCallback2;
import com.meituan.msi.log.MsiLog;

public final class SingleShotResultCallback implements ActivityResultCallback2 {
    public boolean handled;
    public final ApiContext callback;

    public SingleShotResultCallback(ApiContext callback) {
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(int index, Intent data) {
        if (handled) {
            MsiLog.log("business call onActivityResult too many times");
            return;
        }
        ((ActivityApiCall) callback.request.getApiCall()).handleActivityResult(index, data, callback.request);
        handled = true;
    }

    @Override
    public final void onFail() {
        // Each call reports a failure through the context with error 58996.
        ApiError error = ApiError.create(58996);
        callback.sendFailure("0 current activity is null", error);
    }
}
