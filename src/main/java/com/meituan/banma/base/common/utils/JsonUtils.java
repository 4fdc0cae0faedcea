/*
 * Wraps one lazily built Gson, set up with a custom String deserializer and a bundle type adapter
 * factory, behind static serialize and parse helpers. Every conversion goes through getGson.
 * Gson's JsonParseException is wrapped in BmJsonException and passed to
 * UtilExceptionHandler.handleJsonException, and whatever that returns is thrown. mergeJson stands
 * apart: it folds one JsonObject into another recursively, in place.
 */
package com.meituan.banma.base.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.banma.base.common.utils.exception.UtilExceptionHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {
    /**
     * Monitor for the double-checked creation of gson. The static block assigns it before any
     * getGson call can run.
     */
    private static final Object initLock;
    /**
     * Created by the first getGson call and then shared by every helper in the class.
     */
    private static Gson gson;

    static {
        initLock = new Object();
    }

    public static Gson getGson() {
        // The outer check skips locking once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second instance.
        if (gson == null) {
            synchronized (initLock) {
                if (gson == null) {
                    gson = new GsonBuilder().registerTypeAdapter(String.class, new StringJsonDeserializer()).registerTypeAdapterFactory(new DummyBundleTypeAdapterFactory()).create();
                }
            }
        }
        return gson;
    }

    public static String toJson(Object src) throws BmJsonException {
        try {
            return getGson().toJson(src);
        } catch (JsonParseException e) {
            // The handler's return value is what gets thrown, so callers see whatever exception
            // handleJsonException hands back.
            throw UtilExceptionHandler.handleJsonException(new BmJsonException(e));
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) throws BmJsonException {
        try {
            return getGson().fromJson(json, classOfT);
        } catch (JsonParseException e) {
            throw UtilExceptionHandler.handleJsonException(new BmJsonException(e));
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws BmJsonException {
        try {
            return getGson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw UtilExceptionHandler.handleJsonException(new BmJsonException(e));
        }
    }

    public static <T> T fromJson(JsonElement json, Type typeOfT) throws BmJsonException {
        try {
            return getGson().fromJson(json, typeOfT);
        } catch (JsonParseException e) {
            throw UtilExceptionHandler.handleJsonException(new BmJsonException(e));
        }
    }

    public static <T> T fromJson(String json, Type typeOfT) throws BmJsonException {
        try {
            return getGson().fromJson(json, typeOfT);
        } catch (JsonParseException e) {
            throw UtilExceptionHandler.handleJsonException(new BmJsonException(e));
        }
    }

    /**
     * Parses with org.json rather than Gson. Returns true only when the text parses as a JSON
     * object; null, empty text and any parse failure give false.
     */
    @Deprecated
    public static boolean isJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Changes and returns to. For each key of from, objects present on both sides are merged
     * recursively, and any other value from from replaces the one in to. Example: to {a:{x:1},b:1}
     * with from {a:{y:2},b:[3]} gives {a:{x:1,y:2},b:[3]}. If one argument is null the other is
     * returned as is; if both are null the result is null.
     */
    public static JsonObject mergeJson(JsonObject to, JsonObject from) {
        if (to == null && from == null) {
            return null;
        }
        if (to == null) {
            return from;
        }
        if (from == null) {
            return to;
        }
        try {
            for (Map.Entry<String, JsonElement> item : from.entrySet()) {
                String key = item.getKey().toString();
                JsonElement secondItem = from.get(key);
                if (to.has(key)) {
                    JsonElement firstItem = to.get(key);
                    if (firstItem instanceof JsonObject && secondItem instanceof JsonObject) {
                        to.add(key, mergeJson((JsonObject) firstItem, (JsonObject) secondItem));
                    } else {
                        to.add(key, secondItem);
                    }
                } else {
                    to.add(key, secondItem);
                }
            }
            return to;
        } catch (JsonParseException e) {
            // A parse error yields null, and by then to may already hold some of from's entries.
            return null;
        }
    }

    /**
     * Parses the whole text as a JsonArray first, then converts each element to clazz, so the list
     * keeps the array's order. A null result goes to the exception handler with a message instead
     * of a parse cause.
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) throws BmJsonException {
        try {
            JsonElement array = getGson().fromJson(json, JsonArray.class);
            if (array != null && array.isJsonArray()) {
                List<T> list = new ArrayList();
                JsonArray jsonArray = array.getAsJsonArray();
                int len = jsonArray.size();
                for (int i = 0; i < len; i++) {
                    JsonElement obj = jsonArray.get(i);
                    // Each element goes through the shared Gson, so the custom String deserializer
                    // applies to every item.
                    list.add(getGson().fromJson(obj, clazz));
                }
                return list;
            }
            throw UtilExceptionHandler.handleJsonException(new BmJsonException("json is not a json array"));
        } catch (JsonParseException e) {
            throw UtilExceptionHandler.handleJsonException(new BmJsonException(e));
        }
    }
}
