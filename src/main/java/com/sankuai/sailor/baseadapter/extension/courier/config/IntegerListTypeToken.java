/*
 * Gson type token that keeps the List<Integer> generic type past erasure, so JSON arrays can be
 * deserialized as integer lists.
 */
package com.sankuai.sailor.baseadapter.extension.courier.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class IntegerListTypeToken extends TypeToken<List<Integer>> {
    public IntegerListTypeToken() {
    }
}
