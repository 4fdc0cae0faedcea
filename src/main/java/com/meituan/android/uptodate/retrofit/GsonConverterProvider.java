/*
 * Lazily creates one shared converter from a default Gson built by GsonBuilder, then returns that
 * same instance on every later call.
 */
package com.meituan.android.uptodate.retrofit;

import com.google.gson.GsonBuilder;
import com.sankuai.meituan.retrofit2.converter.gson.a_2;
import com.sankuai.meituan.retrofit2.j;

/**
 * 用于提供 Gson 转换器单例
 */
public final class GsonConverterProvider {
    public static a_2 converter;

    public static j.a_2 getConverter() {
        if(converter == null) {
            synchronized (GsonConverterProvider.class) {
                // The second check inside the lock stops two racing threads from each creating a
                // converter.
                if(converter == null) {
                    converter = a_2.b(new GsonBuilder().create());
                }
            }
        }

        return converter;
    }
}
