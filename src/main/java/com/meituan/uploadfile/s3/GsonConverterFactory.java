/*
 * Retrofit converter factory that builds JSON converters from one shared Gson instance. For each
 * type Retrofit asks about, the factory looks up that type's TypeAdapter. Response converters get
 * only the adapter, while request converters also get the Gson instance, which they use to build
 * the JSON writer.
 */
package com.meituan.uploadfile.s3;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.ConverterProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.FactoryProxy;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends FactoryProxy {
    public final Gson gson;

    public static GsonConverterFactory create() {
        // A plain new Gson() uses default settings: no custom adapters and no naming policy.
        Gson gson = new Gson();
        return new GsonConverterFactory(gson);
    }

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final ConverterProxy<ResponseBody2, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter(adapter);
    }

    @Override
    public final ConverterProxy<?, RequestBody2> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        SystemClock.elapsedRealtime();
        return new GsonRequestBodyConverter(this.gson, adapter);
    }
}
