/*
 * Captures the Map<String, String> generic type for DataReceiver's Gson parsing.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, String>> {
}
