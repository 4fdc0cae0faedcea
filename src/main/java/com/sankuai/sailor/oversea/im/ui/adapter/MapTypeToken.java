/*
 * Gson type token for Map<String, Object>, keeping the generic type available at runtime.
 */
package com.sankuai.sailor.oversea.im.ui.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {
    public MapTypeToken() {}
}
