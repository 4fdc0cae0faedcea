/*
 * Captures the generic List<String> type for Gson deserialization.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.horn;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {}
}
