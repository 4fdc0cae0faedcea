/*
 * Adapts an ApiCallbackContext to ApiResultCallback, forwarding successes unchanged and reporting
 * every failure through onFail with a fixed code of 500 plus the message and error.
 */
package com.meituan.msi.api;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.meituan.msi.context.ApiCallbackContext;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ApiCallback<T> implements ApiResultCallback<T> {
    public final ApiCallbackContext context;

    public ApiCallback(@NonNull ApiCallbackContext context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(T result) {
        this.context.onSuccess(result);
    }

    public final void onFail(String msg, ApiError apiError) {
        this.context.onFail(500, msg, apiError);
    }
}
