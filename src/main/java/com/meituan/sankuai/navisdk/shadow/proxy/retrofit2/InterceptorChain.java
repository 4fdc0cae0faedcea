package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Adapts Interceptor.a_2 to the proxy Chain. proceed wraps each raw response in a new
 * RawResponseProxy, and IOException passes through.
 */
public final class InterceptorChain implements InterceptorProxy.Chain {
    public final Interceptor.Chain chain;

    public InterceptorChain(Interceptor.Chain chain) {
        this.chain = chain;
    }

    @Override
    public final Request2 request() {
        return chain.request();
    }

    @Override
    public final RawResponseProxy proceed(Request2 request) throws IOException {
        RawResponse rawResponse = chain.proceed(request);
        return new RawResponseProxy(rawResponse);
    }
}
