package com.alvotia.internal;

import kotlin.jvm.functions.l;
import kotlin.text.q;

import org.json.JSONObject;

public final class JsonRequestEncoder<RequestType> implements Converter<RequestType, byte[]> {

    public final l<RequestType, JSONObject> converter;

    public JsonRequestEncoder(l<? super RequestType, ? extends JSONObject> _converter) {

        this.converter = (l<RequestType, JSONObject>) _converter;
    }

    @Override
    public final Object convert(Object input) {
        RequestType requestType = (RequestType) input;

        return q.e(
                this.converter.invoke(requestType).toString()
        );
    }
}
