package com.meituan.sankuai.navisdk.utils;

import com.google.gson.Gson;

/**
 * Gson conversions for the navigation SDK's logs and configs; malformed input gives null.
 */
public class JsonUtils2 {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
