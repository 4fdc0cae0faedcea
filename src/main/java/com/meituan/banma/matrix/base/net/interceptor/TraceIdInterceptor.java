package com.meituan.banma.matrix.base.net.interceptor;

import com.meituan.banma.base.common.utils.TraceId;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.g0;
import com.sankuai.meituan.retrofit2.raw.c;

import java.io.IOException;

public class TraceIdInterceptor implements Interceptor {
    @Override
    public c intercept(a_2 chain) throws IOException {
        g0.a_2 builder = chain.request().i();
        // Sets M-TraceId on every request, with no check for one already present.
        builder.a("M-TraceId", TraceId.getTraceId());
        return chain.proceed(builder.c());
    }
}
