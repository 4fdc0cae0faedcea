/*
 * Captures JsonElement as a runtime Type that Gson can read through getType.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

class JsonElementTypeToken extends TypeToken<JsonElement> {
    public JsonElementTypeToken() {}
}
