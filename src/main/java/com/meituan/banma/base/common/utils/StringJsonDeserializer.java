package com.meituan.banma.base.common.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a String field from any JSON value: a primitive gives its text, an object or array its
 * JSON text, and null stays null.
 */
public class StringJsonDeserializer implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }
}
