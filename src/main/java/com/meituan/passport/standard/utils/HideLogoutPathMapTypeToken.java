/*
 * Gson type token that lets remote config JSON be read as a map from host to a list of path
 * patterns.
 */
package com.meituan.passport.standard.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class HideLogoutPathMapTypeToken extends TypeToken<Map<String, List<String>>> {
    public HideLogoutPathMapTypeToken() {
    }
}
