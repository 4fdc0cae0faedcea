/*
 * Turns a request object into a JSON body, writing it with the given TypeAdapter into an in-memory
 * okio Buffer through a UTF-8 writer.
 */
package com.meituan.uploadfile.s3;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.ConverterProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.RequestBodyBuilderProxy;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class GsonRequestBodyConverter<T> implements ConverterProxy {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        // The writer wraps the buffer's output stream, so its bytes reach the buffer only as they
        // are flushed.
        JsonWriter jsonWriter = this.gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), UTF_8));
        this.adapter.write(jsonWriter, (T) value);
        // Closing the writer flushes the OutputStreamWriter into the buffer; building the body
        // before this could leave the buffer incomplete.
        jsonWriter.close();
        return RequestBodyBuilderProxy.build(buffer, "application/json; charset=UTF-8");
    }
}
