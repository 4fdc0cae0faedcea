/*
 * Reacts to a media message's status code by updating the message, persisting it and informing the
 * send callback. Code 11 takes the same failure path as the upload callbacks, and code 12 only
 * records the file status. Code 10 sets operation status 4 and then passes the message back to
 * MessageManager.handleMediaOperation with the same handler and callback. Any other code leaves
 * the message untouched.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.handler.MediaMessageHandler;

public final class MediaStatusHandler {
    public final IMClient.SendMediaMessageCallback callback;
    public final MediaMessageHandler handler;
    public final MessageManager processor;

    public MediaStatusHandler(MessageManager messageManager, IMClient.SendMediaMessageCallback callback, MediaMessageHandler mediaMsgHandler) {
        this.processor = messageManager;
        this.callback = callback;
        this.handler = mediaMsgHandler;
    }

    public void handleStatus(MediaMessage imMediaMessage, int status) {
        switch (status) {
            case 11:
                imMediaMessage.setFileStatus(status);
                imMediaMessage.setMsgStatus(4);
                // The status code itself becomes the error code, and reportSendFailure gets an
                // empty message text.
                imMediaMessage.setErrorCode(status);
                MessageManager.updateMediaMessage(imMediaMessage);
                callback.onFileStatusChanged(imMediaMessage, status);
                callback.onFailure(imMediaMessage, status);
                processor.onSendFailed(imMediaMessage.getMsgUuid());
                AppHelpers.warn("MessageProcessor::handleMediaOperation::handleUpload::" +
                        "onFailure" + ", msg uuid: %s, code: %s, message: %s", imMediaMessage.getMsgUuid(), status, imMediaMessage);
                processor.reportSendFailure(imMediaMessage.getMsgUuid(), imMediaMessage, "", status, 2);
                break;
            case 12:
                imMediaMessage.setFileStatus(status);
                MessageManager.updateMediaMessage(imMediaMessage);
                callback.onFileStatusChanged(imMediaMessage, status);
                break;
            case 10:
                imMediaMessage.setOperationStatus(4);
                imMediaMessage.setFileStatus(status);
                MessageManager.updateMediaMessage(imMediaMessage);
                callback.onFileStatusChanged(imMediaMessage, status);
                // The media operation is started again only after status 10 is stored and
                // reported, so the callback sees that status first.
                MessageManager.handleMediaOperation(processor, imMediaMessage, handler, callback);

            // Codes other than 10, 11 and 12 end here without any change, and code 10 reaches this
            // point once its steps are done.
            default:
                break;
        }
    }
}
