/*
 * Adds an M-TraceId header, holding the value from TraceId.getTraceId(), to every request before
 * passing it on.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import com.meituan.banma.base.common.utils.TraceId;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class TraceIdInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request2.Builder builder = chain.request().newBuilder();
        // A new trace id is fetched on every call, so each request carries the value current at
        // send time.
        builder.addHeader("M-TraceId", TraceId.getTraceId());
        return chain.proceed(builder.build());
    }
}
