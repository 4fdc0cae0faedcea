/*
 * Supplies Retrofit with Gson-backed converters for request and response bodies, and both kinds
 * share the single Gson instance held by the factory. create() builds a factory with a default
 * Gson, while the other overload takes a preconfigured instance.
 */
package com.meituan.banma.matrix.base.net.convert;

import androidx.annotation.NonNull;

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
 * 序列化/反序列化工厂
 */
public class BanmaConverterFactory extends Converter.ConverterFactory {

    private final Gson mGson;

    private BanmaConverterFactory(@NonNull Gson gson) {
        mGson = gson;
    }

    public static BanmaConverterFactory create() {
        return create(new Gson());
    }

    public static BanmaConverterFactory create(Gson gson) {
        return new BanmaConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved once, when Retrofit asks for this converter, and is reused for
        // every body that this converter writes.
        TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new BanmaRequestBodyConverter<>(mGson, adapter);
    }

    @Override
    public Converter<ResponseBody2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The response side keeps only the Type and parses the body again on each call.
        return new BanmaResponseBodyConverter<>(mGson, type);
    }
}
