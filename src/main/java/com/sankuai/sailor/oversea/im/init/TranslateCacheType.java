/*
 * Gson type token for the cache shape: session key mapped to a string-to-string map.
 */
package com.sankuai.sailor.oversea.im.init;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class TranslateCacheType extends TypeToken<Map<String, Map<String, String>>> {
    public TranslateCacheType() {
    }
}
