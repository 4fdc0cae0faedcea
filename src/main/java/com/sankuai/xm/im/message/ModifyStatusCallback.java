/*
 * Turns the result of a status modification into a boolean for an optional IMCallback. On failure
 * it logs and reports onSuccess(false). On success it passes the returned DBMessage to
 * MessageManager.onMessageModified with false and reports true.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.im.cache.bean.DBMessage;

public final class ModifyStatusCallback implements Callback {
    public final MessageManager processor;
    public final IMCallback callback;

    public ModifyStatusCallback(MessageManager processor, IMCallback callback) {
        this.processor = processor;
        this.callback = callback;
    }
    @Override
    public final void onFailure(int code, String reason) {
        AppHelpers.warn("MessageProcessor::modifyMessageStatus, code = " + code + ",message = " + reason);
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        DBMessage data = (DBMessage) o;
        MessageManager.onMessageModified(processor, data, false);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }
}
