/*
 * Converts arbitrary Java values into org.json values, recursing through arrays, collections, maps
 * and plain objects. wrapJsonObject is the dispatcher. Scalars and org.json containers pass
 * through unchanged, and null becomes JSONObject.NULL. Containers go to the matching parse
 * overload, Gson trees are re-parsed from their text, and any other object becomes a JSONObject of
 * its reflected fields. The parse overloads call wrapJsonObject again for each element, so nesting
 * is handled by mutual recursion.
 */
package com.meituan.banma.matrix.iotengine.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.internal.Excluder;
import com.meituan.banma.matrix.base.cmdcenter.util.ReflectUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataAdapterUtils {
    /**
     * Accepts only Java arrays, including primitive arrays, whose elements java.lang.reflect.Array
     * returns boxed. Any other object throws IllegalArgumentException, and a null argument throws
     * NullPointerException from getClass.
     */
    public static JSONArray parse(Object object) throws JSONException {
        if (object.getClass().isArray()) {
            int length = Array.getLength(object);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < length; i++) {
                jsonArray.put(wrapJsonObject(Array.get(object, i)));
            }
            return jsonArray;
        }
        throw new IllegalArgumentException("Not a array: " + object.getClass());
    }

    // Walks the class hierarchy, adding every field that Gson's default excluder would serialize
    private static void addBeanFieldsToJsonObject(Class<?> cls, Object bean, JSONObject jsonObject) throws JSONException {
        if (cls == null) {
            return;
        }
        for (Field field : cls.getDeclaredFields()) {
            // The class check applies to the current hierarchy level, so an excluded class skips
            // all of the fields it declares while its superclasses are still visited.
            if (!Excluder.DEFAULT.excludeClass(cls, true) && !Excluder.DEFAULT.excludeField(field, true)) {
                String name = field.getName();
                // putOpt ignores a null value, but wrapJsonObject never returns null here, so null
                // fields still appear as JSONObject.NULL.
                jsonObject.putOpt(name, wrapJsonObject(ReflectUtil.getFieldValue(bean, name)));
            }
        }
        addBeanFieldsToJsonObject(cls.getSuperclass(), bean, jsonObject);
    }

    public static Object wrapJsonObject(Object value) throws JSONException {
        // These types are returned as they are, without copying.
        if ((value instanceof Boolean) || (value instanceof Byte) || (value instanceof Character) || (value instanceof Double) || (value instanceof Float) || (value instanceof Integer) || (value instanceof Long) || (value instanceof Short) || (value instanceof String) || (value instanceof JSONArray) || (value instanceof JSONObject)) {
            return value;
        }
        if (value == null) {
            return JSONObject.NULL;
        }
        // Keeps a value equal to org.json's null sentinel instead of treating it as a bean.
        if (value.equals(JSONObject.NULL)) {
            return value;
        }
        if (value instanceof Collection) {
            return parse((Collection) value);
        }
        if (value.getClass().isArray()) {
            return parse(value);
        }
        if (value instanceof Map) {
            return parse((Map) value);
        }
        // Gson trees are serialized to text and parsed again, so their contents arrive as org.json
        // types.
        if (value instanceof JsonObject) {
            return new JSONObject(value.toString());
        }
        if (value instanceof JsonArray) {
            return new JSONArray(value.toString());
        }
        // Any remaining type is treated as a bean, and its declared fields are collected from
        // every class in its hierarchy.
        JSONObject jsonObject = new JSONObject();
        addBeanFieldsToJsonObject(value.getClass(), value, jsonObject);
        return jsonObject;
    }

    /**
     * A null collection yields an empty JSONArray rather than an error.
     */
    public static JSONArray parse(Collection collection) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (collection != null) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                jsonArray.put(wrapJsonObject(it.next()));
            }
        }
        return jsonArray;
    }

    /**
     * Keys must be Strings: a non-String key throws ClassCastException and a null key throws
     * NullPointerException. A null map also throws NullPointerException because nothing guards
     * entrySet.
     */
    public static JSONObject parse(Map map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            jsonObject.putOpt(key, wrapJsonObject(entry.getValue()));
        }
        return jsonObject;
    }
}
