/*
 * Handles the upload outcome of a forwarded media message. On failure it sets file and message
 * status 4 and the error code, persists the message, informs the caller's callback, marks the send
 * failed and reports it with kind 2. On success it sets file status 3, resets the operation status
 * to 0, persists, notifies and hands the message to doSendMessage.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.file.bean.UploadResponse;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.handler.AbstractMediaMsgHandler;

public final class ForwardUploadCallback implements AbstractMediaMsgHandler.UploadCallback {
    public final IMClient.SendMediaMessageCallback callback;
    public final MessageManager processor;

    public ForwardUploadCallback(MessageManager messageManager, IMClient.SendMediaMessageCallback callback) {
        this.processor = messageManager;
        this.callback = callback;
    }

    @Override
    public void onFailure(MediaMessage message, int code, String msg) {
        message.setFileStatus(4);
        message.setMsgStatus(4);
        message.setErrorCode(code);
        // The message is stored before any callback runs, so the stored state already matches what
        // the callbacks are told.
        MessageManager.updateMediaMessage(message);
        callback.onFileStatusChanged(message, 4);
        callback.onFailure(message, code);
        processor.onSendFailed(message.getMsgUuid());
        AppHelpers.warn("MessageProcessor::handleMediaOperation::handleUpload::" +
                "onFailure::Forward" + ", msg uuid: %s, code: %s, message: %s", message.getMsgUuid(), code, msg);
        processor.reportSendFailure(message.getMsgUuid(), message, msg, code, 2);
    }

    @Override
    public void onSuccess(MediaMessage message, UploadResponse response) {
        message.setFileStatus(3);
        message.setOperationStatus(0);
        MessageManager.updateMediaMessage(message);
        callback.onFileStatusChanged(message, 3);
        // Sending starts only after file status 3 is stored and reported; false is the same flag
        // MediaUploadCallback passes.
        processor.doSendMessage(message, false);
    }
}
