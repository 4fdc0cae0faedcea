/*
 * Holds a Gson-mapped text package: a version number, a locale, a resource URL and a map from keys
 * to texts, all read through plain getters.
 */
package com.rallavik.android.i18n.client.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

@Keep
public class TextPackage {

    @SerializedName("version")
    int version;
    @SerializedName("locale")
    public String locale;
    @SerializedName("resourceUrl")
    String url;
    @SerializedName("kv")
    Map<String, String> kv;

    public Map<String, String> getKv() {
        return kv;
    }

    public String getLocale() {
        return locale;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads kv directly with no null check, so call isEmpty first when the map may be missing from
     * the JSON.
     */
    public String getValue(String key) {
        return kv.get(key);
    }

    public int getVersion() {
        return version;
    }

    public boolean isEmpty() {
        return kv == null || kv.isEmpty();
    }

}
