package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Hears the outcome of a verification page: passed, failed, or a switch to another verification type.
 */
public interface VerifyListener {
    void onSuccess(String requestCode, String responseCode);

    void onError(String requestCode, Error error);

    void onListSwitch(String verifyType);
}
