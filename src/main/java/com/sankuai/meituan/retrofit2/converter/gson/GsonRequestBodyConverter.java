/*
 * Serializes a value to JSON with the given adapter and returns it as a UTF-8 request body.
 */
package com.sankuai.meituan.retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody2> {
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    public final Gson gson;

    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody2 convert(T value) throws IOException {
        // The JSON goes through a UTF-8 OutputStreamWriter into an in-memory okio Buffer and is
        // then read out as one byte array.
        okio.Buffer buffer = new okio.Buffer();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
        JsonWriter jsonWriter = this.gson.newJsonWriter(outputStreamWriter);
        this.adapter.write(jsonWriter, value);
        // Closing the JsonWriter also flushes and closes the OutputStreamWriter. Without it,
        // characters still held in the writer would be missing from the buffer.
        jsonWriter.close();
        return RequestBody2.create("application/json; charset=UTF-8", buffer.readByteArray());
    }
}
