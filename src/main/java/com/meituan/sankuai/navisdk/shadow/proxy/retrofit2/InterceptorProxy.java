/*
 * Interceptor contract in proxy types: intercept gets the request from chain, passes it or a
 * replacement to proceed, and returns a RawResponseProxy.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.Request2;

import java.io.IOException;

@Keep
public interface InterceptorProxy {
    RawResponseProxy intercept(Chain chain) throws IOException;

    @Keep
    interface Chain {
        Request2 request();

        RawResponseProxy proceed(Request2 request) throws IOException;
    }
}
