package com.meituan.msi.api;

/**
 * Receives the result of an API call.
 */
public interface ApiResultCallback<T> {
    void onSuccess(T result);
}
