package com.dianping.sdk.pike.message;

/** A message the app sends over Pike to an alias (PikeClient.sendMessage refuses one without alias). */
public class PikeOutgoingMessage {
    private String alias;
    private byte[] content;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
