/*
 * Request body holding one language code, serialized by Gson under the key "lang".
 */
package com.rallavik.android.i18n.client.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LangRequest {

    @SerializedName("lang")
    public String lang;

    public LangRequest(String lang) {
        this.lang = lang;
    }
}
