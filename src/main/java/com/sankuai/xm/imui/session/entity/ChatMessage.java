package com.sankuai.xm.imui.session.entity;

import android.os.Bundle;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.MsgAddition;

/**
 * A message as the chat list shows it: the SDK message, the sender's display name, upload or
 * download progress, and extras that the views keep per message (translation, flags).
 */
public class ChatMessage<M extends Message2> {
    public final M message;
    public final Bundle extras = new Bundle();
    public String nickName;
    public int progress;
    /** The addition stored for this message, null if none. */
    public MsgAddition msgAddition;

    public ChatMessage(M message) {
        this.message = message;
    }

    public M getMessage() {
        return message;
    }

    public M getRawMsg() {
        return message;
    }

    public M getImMessage() {
        return message;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** The key the list finds a message by: its client uuid. */
    public String getMsgKey() {
        return message.getMsgUuid();
    }

    public String getId() {
        return message.getMsgUuid();
    }

    public long getMsgId() {
        return message.getMsgId();
    }

    public long getFromUid() {
        return message.getFromUid();
    }

    /** The server time once known, else the client time. */
    public long getTimestamp() {
        return message.getSts() != 0 ? message.getSts() : message.getCts();
    }

    public int getStatus() {
        return message.getMsgStatus();
    }

    public String getUuid() {
        return message.getMsgUuid();
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public MsgAddition getMsgAddition() {
        return msgAddition;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public String toString() {
        return "ChatMessage{" + message.keyParamToString() + '}';
    }
}
