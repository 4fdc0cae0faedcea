package com.dianping.sdk.pike.message;

/**
 * A message pushed to the app over Pike: its id, the business (topic) it belongs to, its content,
 * and the id of the record that tracks its delivery.
 */
public class PikeMessage {
    private String messageId;
    private String bizId;
    private byte[] content;
    private String recordId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
