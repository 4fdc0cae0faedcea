/*
 * SessionCallback for Object results that ignores the outcome's details and, for failure or
 * success alike, only logs a fixed message through AppHelpers.info.
 */
package com.sankuai.xm.im.notifier;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.im.SessionCallback;

public final class EmptyObjectCallback implements SessionCallback<Object> {
    @Override
    public final void onFailure(int errorCode,String reason) {
        AppHelpers.info("getEmptyCallbackInstance onFailure");
    }

    @Override
    public final void onSuccess(Object obj) {
        AppHelpers.info("getEmptyCallbackInstance onSuccess");
    }
}
