/*
 * Builds a new Retrofit client for each base URL. Every client shares one lazily created Gson
 * converter and the call factory registered under "defaultokhttp".
 */
package com.sankuai.meituan.android.knb.http;

import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.Retrofit;

public final class RetrofitFactory {
    private static GsonConverterFactory sGsonConverterFactory;

    public static Retrofit getInstance(String str) {
        if (sGsonConverterFactory == null) {
            // Created on the first call and reused by every later client.
            sGsonConverterFactory = GsonConverterFactory.create(KNBGsonProvider.getInstance().get());
        }
        Retrofit.RetrofitBuilder retrofitBuilder = new Retrofit.RetrofitBuilder();
        retrofitBuilder.setBaseUrl(str);
        retrofitBuilder.setCallFactory(RawCallFactoryRegistry.getCallFactory("defaultokhttp"));
        retrofitBuilder.addConverterFactory(sGsonConverterFactory);
        return retrofitBuilder.build();
    }
}
