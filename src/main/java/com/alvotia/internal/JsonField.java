package com.alvotia.internal;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class JsonField<T> {
    public final Function1<T, JSONObject> toJson;
    public final Function1<JSONObject, T> fromJson;
    public final String key;

    public JsonField(Function1<? super T, ? extends JSONObject> toJson, Function1<? super JSONObject, ? extends T> fromJson, String key) {
        this.toJson = (Function1<T, JSONObject>) toJson;
        this.fromJson = (Function1<JSONObject, T>) fromJson;
        this.key = key;
    }
}
