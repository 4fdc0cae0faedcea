/*
 * Gson TypeToken subclass that captures HashMap<String, Object>, so JSON can be deserialized into
 * that map type.
 */
package com.meituan.passport.oversea.utils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * HashMap<String, Object>的自定义TypeToken
 */
final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {
    public HashMapTypeToken() {
    }
}
