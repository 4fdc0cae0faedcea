/*
 * Gson type token for a String-to-Object map, used to parse CSS JSON.
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioqueue;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {
    public MapTypeToken() {
    }
}
