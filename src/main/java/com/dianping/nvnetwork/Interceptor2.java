/*
 * Synchronous interceptor contract: intercept reads the chain's request and calls proceed to
 * obtain the response.
 */
package com.dianping.nvnetwork;

/**
 * 拦截器接口
 */
@Deprecated
public interface Interceptor2 {

    /**
     * 拦截器链
     */
    @Deprecated
    public static interface Chain {

        Request request();

        NetworkResponse proceed(Request request);
    }

    /**
     * 拦截请求
     */
    NetworkResponse intercept(Chain chain);
}
