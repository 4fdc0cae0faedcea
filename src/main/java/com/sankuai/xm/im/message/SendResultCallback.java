/*
 * Passes a send's internal result on to the caller's ResultCallback. Each outcome is first
 * reported through MessageManager.reportSendResult, with code 0 on success. The success object,
 * cast to CacheEntry, then goes to notifySuccess, and a failure's code and text go to
 * notifyFailure.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.bean.Message2;

public final class SendResultCallback implements Callback {
    public final Message2 message;
    public final IMClient.ResultCallback callback;
    public final MessageManager processor;

    public SendResultCallback(MessageManager messageManager, final Message2 message, final IMClient.ResultCallback callback) {
        this.processor = messageManager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        CacheEntry dbMessage = (CacheEntry) obj;
        MessageManager.reportSendResult(processor, message, 0);
        CallbackUtils.notifySuccess(callback, dbMessage);
    }

    @Override
    public void onFailure(int code, String msg) {
        MessageManager.reportSendResult(processor, message, code);
        CallbackUtils.notifyFailure(callback, code, msg);
    }
}
