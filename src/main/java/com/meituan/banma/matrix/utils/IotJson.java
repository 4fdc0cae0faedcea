/*
 * Wraps Gson for JSON conversion with two lazily built shared instances: gson() holds the base
 * configuration, and gsonV2() adds CustomObjectTypeAdapter for raw Map, Map<String, Object>, List
 * and Number types, each adapter built over gson(). Each parse, toJson, fromJson and parseArray
 * variant catches any Throwable, logs it with its stack trace through MatrixLog, and returns null
 * or an empty string, so callers test the result instead of catching. parseJsonElement and its
 * object and array variants return null without logging. The shared JsonParser and both Gson
 * instances are created on first use and then reused by later calls.
 */
package com.meituan.banma.matrix.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.utils.DummyBundleTypeAdapterFactory;
import com.meituan.banma.base.common.utils.StringJsonDeserializer;
import com.meituan.banma.matrix.base.log.MatrixLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IotJson {
    private static final String TAG = "IotJson";
    /**
     * Built on the first gson() call; gsonV2() also triggers it, because its adapters wrap gson().
     */
    private static Gson gson;
    private static Gson gsonV2;
    private static JsonParser jsonParser;

    public static JsonParser jsonParser() {
        if (jsonParser == null) {
            jsonParser = new JsonParser();
        }
        return jsonParser;
    }

    public static Gson gson() {
        if (gson == null) {
            gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                // Fields without @Expose are kept. A field is skipped only when @Expose sets
                // serialize to false, and because the strategy applies in both directions, such a
                // field is also left out when reading JSON.
                public boolean shouldSkipField(FieldAttributes f) {
                    Expose expose = f.getAnnotation(Expose.class);
                    if (expose == null) {
                        return false;
                    }
                    if (expose.serialize()) {
                        return false;
                    }
                    return true;
                }

                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).serializeSpecialFloatingPointValues().registerTypeAdapter(String.class, new StringJsonDeserializer()).registerTypeAdapterFactory(new DummyBundleTypeAdapterFactory()).create();
        }
        return gson;
    }

    public static Gson gsonV2() {
        if (gsonV2 == null) {
            gsonV2 = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                public boolean shouldSkipField(FieldAttributes f) {
                    Expose expose = f.getAnnotation(Expose.class);
                    if (expose == null) {
                        return false;
                    }
                    if (expose.serialize()) {
                        return false;
                    }
                    return true;
                }

                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).serializeSpecialFloatingPointValues().registerTypeAdapter(String.class, new StringJsonDeserializer()).registerTypeAdapter(new TypeToken<Map>() {
            }.getType(), new CustomObjectTypeAdapter(gson())).registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), new CustomObjectTypeAdapter(gson())).registerTypeAdapter(new TypeToken<List>() {
            }.getType(), new CustomObjectTypeAdapter(gson())).registerTypeAdapter(new TypeToken<Number>() {
            }.getType(), new CustomObjectTypeAdapter(gson())).registerTypeAdapterFactory(new DummyBundleTypeAdapterFactory()).create();
        }
        return gsonV2;
    }

    public static JsonElement parse(String json) {
        try {
            // Unlike parseJsonElement, empty input is passed straight to the parser, and failures
            // are logged.
            return jsonParser().parse(json);
        } catch (Throwable e) {
            MatrixLog.e(TAG, "Iot json parse error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    public static String toJson(@NonNull Object obj) {
        try {
            return gson().toJson(obj);
        } catch (Throwable e) {
            MatrixLog.e(TAG, "Iot json to json error. " + Log.getStackTraceString(e));
            return "";
        }
    }

    public static String toJson(@Nullable Object obj, String defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        // Both a null obj and a failed serialization, which gives an empty string, return
        // defaultValue. For example, a null obj with default "{}" returns "{}".
        String json = toJson(obj);
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        return json;
    }

    public static <T> T fromJson(@NonNull String json, @NonNull Class<T> clazz) {
        try {
            return gson().fromJson(json, clazz);
        } catch (Throwable e) {
            MatrixLog.e(TAG, "Iot json from json error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Same as fromJson, but goes through gsonV2, so Map, List and Number targets use
     * CustomObjectTypeAdapter.
     */
    public static <T> T fromJsonV2(@NonNull String json, @NonNull Class<T> clazz) {
        try {
            return gsonV2().fromJson(json, clazz);
        } catch (Throwable e) {
            MatrixLog.e(TAG, "Iot json from json error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    public static <T> T fromJson(@NonNull String json, @NonNull Type type) {
        try {
            return gson().fromJson(json, type);
        } catch (Throwable e) {
            MatrixLog.e(TAG, "Iot json from json error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    public static <T> T fromJsonV2(@NonNull String json, @NonNull Type type) {
        try {
            return gsonV2().fromJson(json, type);
        } catch (Throwable e) {
            MatrixLog.e(TAG, "Iot json from json error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    public static <T> List<T> parseArray(String jsonArray, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonArray)) {
            return null;
        }
        try {
            JsonElement element = jsonParser().parse(jsonArray);
            // Valid JSON that is not an array, such as "{}", is rejected here; a parse error on
            // malformed text goes to the catch below instead.
            if (element == null || !element.isJsonArray()) {
                MatrixLog.e(TAG, "json is not a json array");
                return null;
            }
            List<T> list = new ArrayList<>();
            JsonArray array = element.getAsJsonArray();
            int length = array.size();
            // Each element is converted separately with gson(), and one element that fails to
            // convert drops the whole list and returns null. For example, "[1,2]" with
            // Integer.class gives [1, 2].
            for (int i = 0; i < length; i++) {
                JsonElement jsonElement = array.get(i);
                list.add(gson().fromJson(jsonElement, clazz));
            }
            return list;
        } catch (Throwable e) {
            MatrixLog.e(TAG, "Iot json parse array error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    public static <T> List<T> parseArrayV2(String jsonArray, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonArray)) {
            return null;
        }
        try {
            JsonElement element = jsonParser().parse(jsonArray);
            if (element == null || !element.isJsonArray()) {
                MatrixLog.e(TAG, "json is not a json array");
                return null;
            }
            List<T> list = new ArrayList<>();
            JsonArray array = element.getAsJsonArray();
            int length = array.size();
            for (int i = 0; i < length; i++) {
                JsonElement jsonElement = array.get(i);
                // Only the Gson instance differs from parseArray; the null and error rules are the
                // same.
                list.add(gsonV2().fromJson(jsonElement, clazz));
            }
            return list;
        } catch (Throwable e) {
            MatrixLog.e(TAG, "Iot json parse array error. " + Log.getStackTraceString(e));
            return null;
        }
    }

    @Nullable
    public static JsonElement parseJsonElement(@NonNull String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // Uses a fresh parser rather than the shared one, catches only Exception, and logs
            // nothing on failure.
            return new JsonParser().parse(jsonStr);
        } catch (Exception e) {
            return null;
        }
    }

    public static JsonObject parseJsonObject(@NonNull String jsonStr) {
        JsonElement element = parseJsonElement(jsonStr);
        // Valid JSON of another kind also gives null, for example "[1]" here.
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        return element.getAsJsonObject();
    }

    public static JsonArray parseJsonArray(@NonNull String s) {
        JsonElement je = parseJsonElement(s);
        // Returns null for unparsable text and for any non-array element, such as "{}".
        if (je == null || !je.isJsonArray()) {
            return null;
        }
        return je.getAsJsonArray();
    }
}
