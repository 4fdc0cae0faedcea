/*
 * Shows the message as a toast on the given activity together with its ErrorCodeInfo.
 * ErrorCodeHandler posts it to the main thread.
 */
package com.sankuai.sailor.infra.base.errorcode;

import android.app.Activity;

import com.sankuai.sailor.infra.commons.utils.ToastUtils;

/**
 * All fields are final and set once in the constructor, so each instance shows one fixed toast.
 */
public final class ErrorTipRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final ErrorCodeInfo errorInfo;

    public ErrorTipRunnable(Activity activity, String message, ErrorCodeInfo errorInfo) {
        this.activity = activity;
        this.message = message;
        this.errorInfo = errorInfo;
    }

    @Override
    public final void run() {
        ToastUtils.showToast(this.activity, this.message, 3, this.errorInfo);
    }
}
