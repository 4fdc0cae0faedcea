/*
 * Kept bean holding a list of CbTranslateInfo entries, each a message ID with its text.
 */
package com.sankuai.sailor.oversea.im.cb_im.api.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CbBatchTranslateInfo {
    public List<CbTranslateInfo> successList;
}
