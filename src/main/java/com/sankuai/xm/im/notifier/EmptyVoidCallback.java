/*
 * SessionCallback for Void results that drops the error code, reason and value, and only logs a
 * fixed message through AppHelpers.info for either outcome.
 */
package com.sankuai.xm.im.notifier;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.im.SessionCallback;

public final class EmptyVoidCallback implements SessionCallback<Void> {
    @Override
    public final void onFailure(int errorCode,String reason) {
        AppHelpers.info("getEmptyCallbackInstance onFailure");
    }

    @Override
    public final void onSuccess(Void obj) {
        AppHelpers.info("getEmptyCallbackInstance onSuccess");
    }
}
