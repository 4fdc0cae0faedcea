/*
 * Gson envelope around one TextPackage, pairing it with a numeric result code and a message.
 */
package com.rallavik.android.i18n.client.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TextPackageResponse {

    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public TextPackage data;
    @SerializedName("message")
    public String message;
}
