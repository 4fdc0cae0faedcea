package com.alvotia.internal;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseParser<ResponseType> implements Converter<byte[], ResponseType> {
    public final Function1<JSONObject, ResponseType> parser;

    public JsonResponseParser(ApiClient.ResponseParser responseParser) {
        this.parser = (Function1<JSONObject, ResponseType>) responseParser;
    }

    // An empty body yields null.
    @Override
    public final ResponseType convert(byte[] bodyBytes) throws JSONException {
        if (!(bodyBytes.length == 0)) {
            JSONObject responseJson = ByteUtils2.bytesToJson(bodyBytes);
            Function1<JSONObject, ResponseType> function = this.parser;
            return function.invoke(responseJson);
        }
        return null;
    }
}
