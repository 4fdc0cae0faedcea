/*
 * Builds Retrofit TTSApi instances over OkHttp and memoises them in a map, so repeated requests
 * reuse one client per base URL and timeout combination.
 */
package com.meituan.ai.speech.fusetts.net.tts;

import com.meituan.metrics.traffic.reflection.OkHttp3Wrapper;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Caches one TTSApi per base URL and timeout.
 */
public final class TTSApiProvider {
    public final HashMap<String, TTSApi> apiCache = new HashMap<>();
    
    /**
     * The method is synchronized so concurrent callers neither mutate the HashMap at the same time
     * nor build duplicate clients for one key.
     */
    public final synchronized TTSApi getApi(int timeout, String url) {
        // For example, url "a/" with timeout 5 gives the key "a/@@5".
        String key = url + "@@" + timeout;
        if (apiCache.containsKey(key)) {
            return apiCache.get(key);
        } else {
            Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            // The metrics interceptor is added before the timeouts. The same timeout value, in
            // seconds, applies to the connect, read and write limits.
            OkHttp3Wrapper.addInterceptorToBuilder(okHttpBuilder);
            OkHttp3CallFactory callFactory = OkHttp3CallFactory.create(okHttpBuilder
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build());
            builder.setBaseUrl(url);
            builder.setCallFactory(callFactory);
            builder.addConverterFactory(GsonConverterFactory.createDefault());
            Retrofit retrofit = builder.build();
            TTSApi ttsApi = retrofit.create(TTSApi.class);
            apiCache.put(key, ttsApi);
            return ttsApi;
        }
    }
}
