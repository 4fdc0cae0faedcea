/*
 * Serializes a request object to JSON with the given Gson adapter and wraps the resulting UTF-8
 * bytes as a request body labeled application/json.
 */
package com.meituan.banma.matrix.base.net.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

/**
 * Request body converter.
 */
public class BanmaRequestBodyConverter<T> implements Converter<T, RequestBody2> {
    private static final String CONTENT_TYPE = "application/json; charset=UTF-8";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson mGson;
    private final TypeAdapter<T> mAdapter;

    public BanmaRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        mGson = gson;
        mAdapter = adapter;
    }

    @Override
    public RequestBody2 convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = mGson.newJsonWriter(writer);
        mAdapter.write(jsonWriter, value);
        // Closing the JsonWriter also flushes and closes the OutputStreamWriter; without this,
        // characters still buffered in the writer would not reach the okio Buffer, and the body
        // could come out truncated.
        jsonWriter.close();
        return RequestBody2.create(CONTENT_TYPE, buffer.readByteArray());
    }
}
