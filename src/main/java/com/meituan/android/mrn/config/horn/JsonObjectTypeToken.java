/*
 * Captures JsonObject as a runtime Type so Gson can decode into it.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

class JsonObjectTypeToken extends TypeToken<JsonObject> {
    public JsonObjectTypeToken() {}
}
