/*
 * Captures the List<Map<String, String>> type so that getBundleList can deserialize its generic
 * JSON list.
 */
package com.sankuai.sailor.infra.base.storage;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListTypeToken extends TypeToken<List<Map<String, String>>> {
    public MapListTypeToken() {
    }
}
