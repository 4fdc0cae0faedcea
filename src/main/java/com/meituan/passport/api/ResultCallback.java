/*
 * Callback with two outcomes: success, or failure carrying an integer code and a message.
 */
package com.meituan.passport.api;

public interface ResultCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
