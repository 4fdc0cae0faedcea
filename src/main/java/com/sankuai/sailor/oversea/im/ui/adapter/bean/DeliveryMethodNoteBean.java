/*
 * Gson-mapped JSON payload of a type 1 general chat message; IMSessionFragment reads only
 * freeTypeNote from it, as the text to translate.
 */
package com.sankuai.sailor.oversea.im.ui.adapter.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class DeliveryMethodNoteBean implements Serializable {
    @SerializedName("tag")
    public String tag;
    @SerializedName("deliveryMethod")
    public String deliveryMethod;
    @SerializedName("freeTypeNote")
    public String freeTypeNote;

}
