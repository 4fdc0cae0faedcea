/*
 * Converts a list to and from a JSON string shaped as an object holding one array under key, using
 * the two supplied functions for each element. A string made by serialize is read back by
 * deserialize when the same key and functions are used.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonListSerializer<T> implements Serializer<List<T>> {
    public final Function1<T, JSONObject> toJson;
    public final Function1<JSONObject, T> fromJson;
    public final String key;

    public JsonListSerializer(
            Function1<? super T, ? extends JSONObject> toJson,
            Function1<? super JSONObject, ? extends T> fromJson,
            String key
    ) {
        // The unchecked casts only narrow the wildcard types so the functions can be stored and
        // invoked directly.
        this.toJson = (Function1<T, JSONObject>) toJson;
        this.fromJson = (Function1<JSONObject, T>) fromJson;
        this.key = key;
    }

    @Override
    public final String serialize(List<T> value) throws JSONException {
        List<? extends T> objList = value;
        // A null list yields a null string. An empty list yields an object with an empty array,
        // for example {"items":[]} when key is items.
        if (objList != null) {
            JSONArray jsonArr = new JSONArray();
            for (T obj : objList) {
                jsonArr.put(toJson.invoke(obj));
            }
            return (new JSONObject()).put(key, jsonArr).toString();
        } else {
            return null;
        }
    }

    @Override
    public final List<T> deserialize(String input) throws JSONException {
        if (input != null) {
            JSONObject obj = new JSONObject(input);
            // optJSONArray returns null when the key is missing or holds a non-array, so the
            // result is null rather than an empty list.
            JSONArray jsonArr = obj.optJSONArray(key);
            if (jsonArr != null) {
                List<T> objList = new ArrayList<>();
                int jsonArrLength = jsonArr.length();
                for(int i = 0; i < jsonArrLength; ++i) {
                    // getJSONObject throws JSONException for any element that is not an object, so
                    // one bad element fails the whole read.
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    objList.add(fromJson.invoke(jsonObj));
                }
                return objList;
            }
        }
        return null;
    }
}
