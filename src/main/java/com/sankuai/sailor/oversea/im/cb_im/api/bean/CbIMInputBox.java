/*
 * Serializable input box bean whose status is CAN_INPUT (1) or CANNOT_INPUT (0), with a tip text.
 */
package com.sankuai.sailor.oversea.im.cb_im.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CbIMInputBox implements Serializable {
    public static final int CANNOT_INPUT = 0;
    public static final int CAN_INPUT = 1;

    @SerializedName("status")
    public int status = CAN_INPUT;
    @SerializedName("inputTipText")
    public String inputTipText;
}
