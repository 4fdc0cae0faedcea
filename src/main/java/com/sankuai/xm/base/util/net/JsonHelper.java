package com.sankuai.xm.base.util.net;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads a reply of the IM server's HTTP API without throwing: a missing field reads as empty (0, "", null array). */
public final class JsonHelper {
    public final JSONObject json;

    public JsonHelper(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public JSONArray getJSONArray(String key) {
        return json.optJSONArray(key);
    }

    public long getLong(String key) {
        return json.optLong(key);
    }

    public int getInt(String key) {
        return json.optInt(key);
    }

    public String getString(String key) {
        return json.optString(key, "");
    }
}
