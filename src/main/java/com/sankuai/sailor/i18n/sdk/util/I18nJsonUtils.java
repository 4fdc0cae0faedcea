/*
 * Converts org.json trees into plain Java structures. toMap and toArray call each other, so nested
 * objects become HashMaps and nested arrays become Object arrays at any depth. It also offers a
 * null check for services.
 */
package com.sankuai.sailor.i18n.sdk.util;

import com.sankuai.sailor.i18n.sdk.I18nCompassService;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class I18nJsonUtils {

    public static HashMap toMap(JSONObject object) throws JSONException {
        HashMap map = new HashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values other than objects and arrays, including JSONObject.NULL, are stored
            // unchanged.
            Object value = object.opt(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof JSONArray) {
                value = toArray((JSONArray) value);
            }
            map.put(key, value);
        }
        return map;
    }

    public static Object[] toArray(JSONArray array) throws JSONException {
        Object[] objects = new Object[array.length()];
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof JSONArray) {
                value = toArray((JSONArray) value);
            }
            objects[i] = value;
        }
        return objects;
    }

    /**
     * Throws NullPointerException with the given name as its message when service is null, and
     * otherwise does nothing.
     */
    public static void requireService(I18nCompassService service, String name) {
        if (service == null) {
            throw new NullPointerException(name);
        }
    }
}
