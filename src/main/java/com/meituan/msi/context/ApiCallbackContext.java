package com.meituan.msi.context;

import com.meituan.msi.api.ApiError;

/**
 * The container side of one API call: where its result or failure is delivered.
 */
public interface ApiCallbackContext {
    void onSuccess(Object result);

    void onFail(int code, String msg, ApiError apiError);
}
