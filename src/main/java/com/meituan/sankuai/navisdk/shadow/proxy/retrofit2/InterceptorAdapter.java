/*
 * Lets a proxy interceptor run inside retrofit's interceptor chain: each intercept wraps the chain
 * in an InterceptorChain, calls interceptorProxy, and unwraps the RawResponseProxy it returns.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public final class InterceptorAdapter implements Interceptor {
    public final InterceptorProxy interceptorProxy;

    public InterceptorAdapter(InterceptorProxy interceptorProxy) {
        this.interceptorProxy = interceptorProxy;
    }

    @Override
    public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
        InterceptorChain chainProxy=new InterceptorChain(chain);
        RawResponseProxy response= interceptorProxy.intercept(chainProxy);
        // The proxy must return a non-null result; its public rawResponse field is returned as is,
        // so whatever that field holds is what retrofit receives.
        return  response.rawResponse;
    }
}
