package com.meituan.android.mss.net;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.g0;

import java.io.IOException;

/**
 * Adds the sailor-net-flag header to each request. It is registered only when MssConfig2.useTunnel
 * is set.
 */
public final class SailorFlagInterceptor implements Interceptor {
    @Override
    public com.sankuai.meituan.retrofit2.raw.c intercept(Interceptor.a_2 chain) throws IOException {
        g0 original = chain.request();
        g0.a_2 requestBuilder = original.i();
        requestBuilder.a("sailor-net-flag", "MTPT.Pickup");
        return chain.proceed(requestBuilder.c());
    }
}
