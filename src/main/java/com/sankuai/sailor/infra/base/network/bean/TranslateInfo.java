/*
 * Serializable pair of a message id and its text; the no-argument constructor leaves both fields
 * null.
 */
package com.sankuai.sailor.infra.base.network.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TranslateInfo implements Serializable {
    public Long msgId;
    public String text;

    public TranslateInfo() {
    }

    public TranslateInfo(Long msgId, String text) {
        this.msgId = msgId;
        this.text = text;
    }
}
