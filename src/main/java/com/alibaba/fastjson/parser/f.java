package com.alibaba.fastjson.parser;

import android.util.Log;

import java.util.Map;

/**
 * The dynamic resource loader's merged log helpers.
 */
public final class f {

    private f() {
    }

    /** Logs a line of the loader. */
    public static void d(String message) {
        Log.i("DDD", message);
    }

    /** Logs a load event of a bundle key with its details. */
    public static void v(String key, String event, Map<String, Object> details) {
        Log.i("DDD", key + " " + event + (details == null ? "" : " " + details));
    }
}
