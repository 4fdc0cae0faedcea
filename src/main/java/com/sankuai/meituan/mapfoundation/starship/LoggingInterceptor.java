package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.mapfoundation.logcenter.MLog;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.g0;

import java.io.IOException;

public final class LoggingInterceptor implements Interceptor {
    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public final com.sankuai.meituan.retrofit2.raw.c intercept(Interceptor.a_2 chain) throws IOException {
        g0 request = chain.request();
        MLog.d("url: " + request.l());
        MLog.d("mtgsig: " + request.c("mtgsig"));
        return chain.proceed(request);
    }
}
