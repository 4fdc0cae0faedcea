package com.meituan.android.yoda.activity;

import com.meituan.android.yoda.retrofit.Error;

/**
 * The verification host's side of a page: the page tells it the request passed (with the response
 * code), failed, or was cancelled.
 */
public interface ResultListener {
    void onSuccess(String requestCode, String responseCode);

    void onError(String requestCode, Error error);

    void onCancel(String requestCode);
}
