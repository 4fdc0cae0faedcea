/*
 * Passes every request through unchanged; its one effect is the CipStorage.getInstance call made
 * with the application context each time the interceptor is constructed.
 */
package com.sankuai.sailor.infra.base.network.interceptor.okhttp3;

import com.meituan.android.cipstorage.CipStorage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class StorageInitInterceptor implements Interceptor {
    public StorageInitInterceptor() {
        CipStorage.getInstance(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext(), 1, "waimai_takeout");
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
