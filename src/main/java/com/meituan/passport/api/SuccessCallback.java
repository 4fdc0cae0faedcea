/*
 * Callback for an operation that reports only success, with no failure path.
 */
package com.meituan.passport.api;

public interface SuccessCallback {
    void onSuccess();
}
