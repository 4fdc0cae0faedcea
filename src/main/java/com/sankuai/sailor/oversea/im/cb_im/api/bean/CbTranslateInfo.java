/*
 * Translation entry pairing a boxed message ID, which may be null, with its text; it has an empty
 * constructor and one that sets both fields.
 */
package com.sankuai.sailor.oversea.im.cb_im.api.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CbTranslateInfo implements Serializable {

    public Long msgId;

    public String text;

    public CbTranslateInfo() {
    }

    public CbTranslateInfo(Long msgId, String text) {
        this.msgId = msgId;
        this.text = text;
    }
}
