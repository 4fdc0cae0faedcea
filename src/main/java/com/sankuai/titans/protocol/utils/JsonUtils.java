package com.sankuai.titans.protocol.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON helpers of the web-container protocol.
 */
public final class JsonUtils {
    private static final Gson EXCLUDE_GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private JsonUtils() {
    }

    /** A Gson that writes and reads only the fields marked @Expose. */
    public static Gson getExcludeGson() {
        return EXCLUDE_GSON;
    }
}
