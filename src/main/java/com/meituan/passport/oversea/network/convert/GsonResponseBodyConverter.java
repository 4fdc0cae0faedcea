package com.meituan.passport.oversea.network.convert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads a passport answer (UTF-8 JSON) into its type. An answer that holds an "error" object is the server's
 * refusal: it fails the call with an ApiException of that error's code, type and message, whose data is the error's
 * "data" as JSON text.
 */
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody2, T> {
  public final Gson gson;
  public final Type type;

  public GsonResponseBodyConverter(Gson gson, Type type) {
    this.gson = gson;
    this.type = type;
  }

  @Override public final T convert(ResponseBody2 value) throws IOException {
    JsonElement json;
    try {
      json = new JsonParser().parse(new InputStreamReader(value.byteStream(), StandardCharsets.UTF_8));
    } finally {
      value.close();
    }
    if (json.isJsonObject() && json.getAsJsonObject().get("error") instanceof JsonObject) {
      JsonObject error = json.getAsJsonObject().getAsJsonObject("error");
      ApiException exception = new ApiException(error.has("code") ? error.get("code").getAsInt() : -999,
          error.has("type") ? error.get("type").getAsString() : "no_type",
          error.has("message") ? error.get("message").getAsString() : "");
      exception.data = error.has("data") ? error.get("data").toString() : null;
      throw exception;
    }
    return gson.fromJson(json, type);
  }
}
