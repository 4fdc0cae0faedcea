package com.meituan.msi.interceptor;

/**
 * The rest of an API call's interceptors: proceed runs them and the API, and gives the result.
 */
public interface InterceptorChain<T> {
    T proceed();
}
