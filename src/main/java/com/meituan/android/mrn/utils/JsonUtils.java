package com.meituan.android.mrn.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON text to objects and back for the MRN container's stored records.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** Null for null or empty text. */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
