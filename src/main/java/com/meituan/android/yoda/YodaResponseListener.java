package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Receives the outcome of a risk verification: passed, cancelled by the user, or failed.
 */
public interface YodaResponseListener {
    void onYodaResponse(String requestCode, String responseCode);

    void onCancel(String requestCode);

    void onError(String requestCode, Error error);
}
