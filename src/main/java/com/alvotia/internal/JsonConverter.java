/*
 * Turns a pair of functions into a Serializer that stores values as JSON text. serialize converts
 * a value to a JSONObject and returns its string form. deserialize parses the string into a
 * JSONObject before passing it on. Null maps to null in both directions, and malformed text makes
 * the JSONObject constructor throw JSONException.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConverter<T> implements Serializer<T>
{
    public final Function1<T, JSONObject> serializer;
    public final Function1<JSONObject, T> deserializer;

    public JsonConverter(final Function1<? super T, ? extends JSONObject> serializer, final Function1<? super JSONObject, ? extends T> deserializer) {
            this.serializer = (Function1<T, JSONObject>)serializer;
            this.deserializer = (Function1<JSONObject, T>)deserializer;
        }

    @Override
    public final String serialize(final T t) {
        if (t != null) {
            return this.serializer.invoke(t).toString();
        }
        return null;
    }

    @Override
    public final T deserialize(final String s) throws JSONException {
        if (s == null) {
            return null;
        }
        return this.deserializer.invoke(new JSONObject(s));
    }
}
