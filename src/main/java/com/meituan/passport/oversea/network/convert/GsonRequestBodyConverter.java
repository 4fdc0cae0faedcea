/*
 * Serializes a request object to JSON with the Gson adapter chosen for its type, writing UTF-8
 * text into an in-memory okio buffer and wrapping the resulting bytes as a JSON request body.
 */
package com.meituan.passport.oversea.network.convert;

import com.bumptech.glide.manager.d;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class GsonRequestBodyConverter<T> implements Converter<Object, RequestBody2> {
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public final Gson gson;
  public final TypeAdapter<T> adapter;

  public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public final RequestBody2 convert(Object value) throws IOException {
    okio.Buffer buffer = new okio.Buffer();
    OutputStreamWriter writer = null;
    JsonWriter jsonWriter = null;
    try {
      writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
      jsonWriter = gson.newJsonWriter(writer);
      // The unchecked cast means value must be of the adapter's type; otherwise the adapter's
      // write fails with a ClassCastException.
      adapter.write(jsonWriter, (T) value);
    } finally {
      d.closeQuietly(writer);
      d.closeQuietly(jsonWriter);
    }
    // The declared charset matches the UTF_8 charset used by the writer above.
    return RequestBody2.create("application/json; charset=UTF-8", buffer.readByteArray());
  }
}
