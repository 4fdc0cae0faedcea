/*
 * Tracks one media message's upload and turns upload events into stored state and caller
 * notifications. onStatusChanged maps upload status 1, 3 and 5 to file status 2, 1 and 4.
 * onFailure and onSuccess follow the same steps as ForwardUploadCallback, with error logging and
 * tracing added, and onSuccess hands the message to doSendMessage. onProgress is forwarded to the
 * caller's callback. The message given to the constructor appears only in the success log; every
 * other step works on the message the event carries.
 */
package com.sankuai.xm.im.message;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.annotation.Trace;
import com.sankuai.xm.base.trace.annotation.TraceStatus;
import com.sankuai.xm.file.bean.UploadResponse;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.handler.AbstractMediaMsgHandler;
import com.sankuai.xm.im.utils.MessageUtils;

public final class MediaUploadCallback implements AbstractMediaMsgHandler.UploadOperationCallback {
    public final MediaMessage message;
    public final IMClient.SendMediaMessageCallback callback;
    public final MessageManager processor;

    public MediaUploadCallback(MessageManager messageManager, IMClient.SendMediaMessageCallback callback, MediaMessage
            imMediaMessage) {
        this.processor = messageManager;
        this.callback = callback;
        this.message = imMediaMessage;
    }

    @Override
    public void onStatusChanged(MediaMessage imMediaMessage, int status) {
        switch (status) {
            case 1:
                imMediaMessage.setFileStatus(2);
                MessageManager.updateMediaMessage(imMediaMessage);
                callback.onFileStatusChanged(imMediaMessage, 2);
                break;
            case 3:
                imMediaMessage.setFileStatus(1);
                MessageManager.updateMediaMessage(imMediaMessage);
                callback.onFileStatusChanged(imMediaMessage, 1);
                break;
            case 5:
                imMediaMessage.setFileStatus(4);
                CacheEntry finishDBMessage = MessageUtils.imMessageToDBMessage(imMediaMessage);
                // Unlike the other cases, this writes through the message cache directly and
                // refreshes the session only when updateMessage returns non-null; the callback is
                // told in either case.
                if (null != DBProxy.getInstance().getMessageCache().updateMessage(finishDBMessage)) {
                    IMClient.getInstance().getSessionManager().refreshSession(finishDBMessage);
                }
                callback.onFileStatusChanged(imMediaMessage, 4);
                break;
            default:
                break;
        }
    }

    @Override
    @Trace(type = TraceType.normal, name = "upload_msg")
    public void onFailure(final MediaMessage message, @TraceStatus final int status, final String errorMsg) {
        message.setFileStatus(4);
        message.setMsgStatus(4);
        message.setErrorCode(status);
        MessageManager.updateMediaMessage(message);
        callback.onFileStatusChanged(message, 4);
        callback.onFailure(message, status);
        processor.onSendFailed(message.getMsgUuid());
        AppHelpers.error("MessageProcessor::handleMediaOperation::handleUpload::" +
                "onFailure" + ", msg uuid: " + message.getMsgUuid() +
                ", code: " + status + ",message: " + errorMsg);
        processor.reportSendFailure(message.getMsgUuid(), message, errorMsg, status, 2);
    }

    @Override
    @Trace(type = TraceType.normal, name = "upload_msg")
    public void onSuccess(final MediaMessage message, UploadResponse response) {
        message.setFileStatus(3);
        message.setOperationStatus(0);
        MessageManager.updateMediaMessage(message);
        callback.onFileStatusChanged(message, 3);
        // doSendMessage runs only after file status 3 is persisted and reported.
        processor.doSendMessage(message, false);
        // Logs the uuid of the message kept since construction, not of the one passed to this
        // method.
        AppHelpers.info("MessageProcessor::handleMediaOperation::handleUpload::" +
                "onSuccess" + ", msg uuid: %s", this.message.getMsgUuid());

    }

    @Override
    public void onProgress(MediaMessage message, final double offset, final double progress) {
        // offset and progress are forwarded unchanged and nothing is stored.
        callback.onProgress(message, offset, progress);
    }
}
