/*
 * Captures the Map<String, Object> type so Gson can deserialize into it.
 */
package com.meituan.msi.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {
    public MapTypeToken() {
    }
}
