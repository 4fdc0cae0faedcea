package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.mapfoundation.logcenter.MLog;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;

import java.io.IOException;

public final class LoggingInterceptor implements Interceptor {
    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public final com.sankuai.meituan.retrofit2.raw.RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request2 request = chain.request();
        MLog.d("url: " + request.url());
        MLog.d("mtgsig: " + request.header("mtgsig"));
        return chain.proceed(request);
    }
}
