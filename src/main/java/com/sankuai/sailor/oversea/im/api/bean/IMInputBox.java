package com.sankuai.sailor.oversea.im.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether the rider may type in the chat, and the hint shown when not.
 */
@Keep
public class IMInputBox implements Serializable {
    public static final int CANNOT_INPUT = 0;
    public static final int CAN_INPUT = 1;
    @SerializedName("status")
    public int status = CAN_INPUT;
    @SerializedName("inputTipText")
    public String inputTipText;
}
