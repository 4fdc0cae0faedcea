/*
 * Writes the request URL and its mtgsig header to LogCenter, then proceeds with the same request,
 * so the response passes back untouched.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;

import java.io.IOException;

public final class LoggingInterceptor implements Interceptor {
    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public final com.sankuai.meituan.retrofit2.raw.RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request2 request = chain.request();
        LogCenter.log("url: " + request.url());
        LogCenter.log("mtgsig: " + request.header("mtgsig"));
        return chain.proceed(request);
    }
}
