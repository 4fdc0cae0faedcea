/*
 * Sets the isPostFailOver flag on every request and passes the request on otherwise unchanged;
 * what the flag does is up to the handlers further down the chain.
 */
package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import com.dianping.nvnetwork.Interceptor2;
import com.dianping.nvnetwork.NetworkResponse;

public class NvPostFailOverInterceptor implements Interceptor2 {
    @Override
    public NetworkResponse intercept(Interceptor2.Chain chain) {
        Interceptor2.Chain chainProceeder = chain;
        return chainProceeder.proceed(chainProceeder.request().newBuilder().isPostFailOver(true).build());
    }
}
