/*
 * Encodes a request object as bytes. The supplied function builds a JSONObject, and the object's
 * toString text is encoded with Kotlin's encodeToByteArray, which produces UTF-8.
 */
package com.alvotia.internal;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class JsonRequestEncoder<RequestType> implements Converter<RequestType, byte[]> {

    public final Function1<RequestType, JSONObject> converter;

    public JsonRequestEncoder(Function1<? super RequestType, ? extends JSONObject> _converter) {

        // The unchecked cast only narrows the wildcard type; the function still takes a
        // RequestType and returns a JSONObject.
        this.converter = (Function1<RequestType, JSONObject>) _converter;
    }

    @Override
    public final byte[] convert(RequestType input) {
        return StringsKt.encodeToByteArray(this.converter.invoke(input).toString());
    }
}
