package com.meituan.android.common.sniffer.util;

import com.google.gson.Gson;

/**
 * One shared Gson (it is thread-safe).
 */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
