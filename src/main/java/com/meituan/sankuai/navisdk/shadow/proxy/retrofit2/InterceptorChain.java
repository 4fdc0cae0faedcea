package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.g0;
import com.sankuai.meituan.retrofit2.raw.c;

import java.io.IOException;

/**
 * Adapts Interceptor.a_2 to the proxy Chain. proceed wraps each raw response in a new
 * RawResponseProxy, and IOException passes through.
 */
public final class InterceptorChain implements InterceptorProxy.Chain {
    public final Interceptor.a_2 chain;

    public InterceptorChain(Interceptor.a_2 chain) {
        this.chain = chain;
    }

    @Override
    public final g0 request() {
        return chain.request();
    }

    @Override
    public final RawResponseProxy proceed(g0 request) throws IOException {
        c rawResponse = chain.proceed(request);
        return new RawResponseProxy(rawResponse);
    }
}
