package com.meituan.passport.oversea.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * a converter which uses Gson to convert objects
 */
@SuppressWarnings("unused")
public final class GsonConverterFactory extends Converter.ConverterFactory {

  /**
   * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON
   * will use UTF-8.
   */
  public static GsonConverterFactory create() {
    // Each factory gets a default Gson with no custom adapters or settings.
    Gson gsonCreate = new Gson();
    return new GsonConverterFactory(gsonCreate);
  }

  public final Gson mGson;

  public GsonConverterFactory(Gson gson) {
    mGson = gson;
  }

  @Override public final Converter<?, RequestBody2> requestBodyConverter(Type type,
                                                         Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // The adapter is resolved when the converter is requested, so a type Gson cannot handle fails
    // here rather than at send time.
    TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(mGson, adapter);
  }

  @Override public final Converter<ResponseBody2, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                         Retrofit retrofit) {
    // failures of the adapter lookup are ignored here
    try {
      mGson.getAdapter(TypeToken.get(type));
    } catch (Exception e) {
    }
    // The Type is passed here rather than an adapter, unlike the request side, so the probe above
    // has no effect on the result.
    return new GsonResponseBodyConverter<>(mGson, type);
  }
}
