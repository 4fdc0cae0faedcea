package com.meituan.msi.api;

import com.meituan.msi.bean.MsiException;
import com.meituan.msi.interceptor.InterceptorChain;
import com.meituan.msi.protocol.ApiHandler;

/**
 * The base of a protocol's API handler (ProtocolRegister.createApi): the API object, its registered method and
 * whether the call runs on a parent class's registration. Its call's response goes to the callback as a success;
 * an MsiException goes to it as a failure.
 */
public abstract class DefaultApiHandler implements ApiHandler {
    public final Object api;
    public final ApiMeta meta;
    public final boolean isInherit;

    protected DefaultApiHandler(Object api, ApiMeta meta, boolean isInherit) {
        this.api = api;
        this.meta = meta;
        this.isInherit = isInherit;
    }

    /** Calls the API: its response, or null when the API answers through its context itself. */
    public abstract ApiResponse callApi(InterceptorChain chain, ApiRequest request, ApiCallback callback) throws MsiException;

    @Override
    public final ApiResponse invoke(InterceptorChain chain, ApiRequest request, ApiCallback callback) {
        try {
            ApiResponse response = callApi(chain, request, callback);
            if (response != null && callback != null) {
                callback.onSuccess(response.data);
            }
            return response;
        } catch (MsiException e) {
            if (callback != null) {
                callback.onFail(e.getMessage(), ApiError.create(e.getCode()));
            }
            return new ApiResponse(e.getHttpStatus(), e.getMessage(), null);
        }
    }
}
