package com.sankuai.waimai.mach.utils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.banma.matrix.utils.CustomObjectTypeAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 对Gson的封装类
 */
public final class GsonUtils {
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * @return the shared Gson
     */
    public static Gson getGson() {
        return GSON;
    }

    /**
     * @return new Gson
     */
    public static Gson newGson() {
        return new GsonBuilder().create();
    }

    /**
     * 将Json转换为Map
     * @param json json对象
     * @return Map
     */
    public static Map<String, Object> fromJsonToMap(@NonNull String json) {

        // Any parse failure yields an empty HashMap instead of an exception. Maps are read through
        // CustomObjectTypeAdapter (whole numbers stay whole), which is registered for Map.class.
        Map<String, Object> map;
        try {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Map.class, new CustomObjectTypeAdapter(new Gson()))
                    .create();
            map = gson.fromJson(json, Map.class);
        } catch (Exception e) {
            map = new HashMap<>();
        }

        return map;
    }
}
