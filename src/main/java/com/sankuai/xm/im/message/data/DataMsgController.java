/*
 * Connects the data SDK to IM listeners and send callbacks. Removed data messages become
 * ChatMessage2 objects and cleared records become UnknownTypeMessage objects, and both are
 * dispatched to registered listeners. Outgoing chat messages go out through the data SDK.
 * storeMessage registers a SendInfo in the shared MessageManager, and handleSendResult later finds
 * it by the message uuid, so a callback can only be completed when storeMessage was given one
 * before the result arrived.
 */
package com.sankuai.xm.im.message.data;

import com.sankuai.xm.DataSdk;
import com.sankuai.xm.DataSdkHolder;
import com.sankuai.xm.base.service.ServiceFinder;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.coredata.bean.DbMessageRecord;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.MessageManager;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.UnknownTypeMessage;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.ArrayList;

@Deprecated
public final class DataMsgController {
    /**
     * Holds the pending send records that storeMessage adds and handleSendResult looks up by uuid.
     */
    public final MessageManager messageManager;

    public DataMsgController(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    /**
     * Each data message becomes a ChatMessage2 of type -2 and is dispatched on its own, so
     * listeners get one call per message. Empty input dispatches nothing.
     */
    public static void notifyMessagesRemoved(ArrayList<DataMessage> result, boolean control) {
        if (CollectionUtils2.isCollectionEmpty(result)) {
            return;
        }

        for (DataMessage dataMessage : result) {
            ChatMessage2 message = new ChatMessage2();
            message.setData(dataMessage.getData());
            message.setMsgType(-2);
            message.setDataType(dataMessage.getType());
            message.setMsgId(dataMessage.getMsgId());
            // The server timestamp is derived from the message id rather than carried over from
            // the data message.
            message.setSts(MessageUtils.msgIdToStamp(message.getMsgId()));
            message.setChannel(dataMessage.getChannel());
            ServiceLocator2.locate(ServiceFinder.class).of(IMClient.DataMessageListener.class)
                    .dispatch(new MessageNotifier(message, control));
        }
    }

    /**
     * 通知清除消息记录
     */
    public static void notifyMessagesCleared(ArrayList<DbMessageRecord> result) {
        if (CollectionUtils2.isCollectionEmpty(result)) {
            return;
        }

        for (DbMessageRecord record : result) {
            Message message = new UnknownTypeMessage();
            message.setMsgUuid(record.getMsgUuid());
            message.setMsgId(record.getMsgId());
            message.setCategory(3);
            message.setPubCategory(6);
            message.setFromUid(record.getFromUid());
            message.setToUid(IMClient.getInstance().getCurrentUid());
            message.setChatId(record.getFromUid());
            message.setPeerAppId((short) 0);
            message.setDirection(2);
            message.setMsgStatus(7);
            message.setPeerUid(0);
            message.setCts(record.getCts());
            message.setFromAppId(record.getFromAppId());
            message.setToAppId(record.getToAppId());
            message.setFileStatus(0);
            message.setSts(MessageUtils.msgIdToStamp(message.getMsgId()));
            message.setChannel((short) 0);
            // A ResultNotifier is dispatched once per record, so each ClearMessageListener gets
            // onMessagesCleared once for every record in the batch, with no argument.
            ServiceLocator2.locate(ServiceFinder.class).of(IMClient.ClearMessageListener.class)
                    .dispatch(new ResultNotifier());
        }
    }

    /**
     * Completes a pending send. A uuid with no registered SendInfo is ignored. Otherwise the
     * stored message gets the server id and cts, and its sts is derived from that id. The
     * callback, if any, then gets the outcome.
     */
    public void handleSendResult(int response, long mid, long cts, String uuid) {
        MessageManager.SendInfo sendInfo = messageManager.findSendInfo(uuid);
        if (sendInfo == null) {
            return;
        }

        Message2 msg = sendInfo.getMessage();
        msg.setCts(cts);
        msg.setMsgId(mid);

        // Response 0 sets status 5 and later calls onSuccess. Any other code, for example 3, sets
        // status 4, is stored as the error code and is passed to onFailure.
        msg.setMsgStatus(response == 0 ? 5 : 4);
        msg.setSts(MessageUtils.msgIdToStamp(mid));
        msg.setErrorCode(response);

        IMClient.SendMessageCallback callback = sendInfo.getCallback();
        if (callback != null) {
            if (response == 0) {
                callback.onSuccess(msg);
            } else {
                com.bumptech.glide.AppHelpers.error("DataMsgController::onSendMessageResult, code = " + response);
                callback.onFailure(msg, response);
            }
        }
    }

    /**
     * 登记发送回调，并将消息交给数据 SDK 发送
     */
    public int storeMessage(ChatMessage2 msg, IMClient.SendMessageCallback callback1) {
        // The send info must be registered before the SDK is asked to send, so handleSendResult
        // can find it by uuid when the result comes back. Status 3 is reported straight away.
        // Without a callback nothing is registered, and the result is dropped.
        if (callback1 != null) {
            messageManager.addSendInfo(msg, callback1);
            callback1.onStatusChanged(msg, 3);
        }

        DataSdk sdk = DataSdkHolder.getSdk();
        DataMessage dataMessage = new DataMessage();
        dataMessage.setChannel(msg.getChannel());
        dataMessage.setCts(msg.getCts());
        dataMessage.setData(msg.getData());
        dataMessage.setMsgId(msg.getMsgId());
        dataMessage.setMsgUuid(msg.getMsgUuid());
        dataMessage.setType(msg.getDataType());
        // Returns whatever the SDK's sendMessage returns. The outcome itself arrives later through
        // the send-result listener path.
        return sdk.sendMessage(dataMessage);
    }
}
