/*
 * Placeholder in the pipeline that looks up, on each call, the interceptor registered in
 * InterceptorRegistry under its name and delegates to it. If nothing is registered, it forwards
 * the request unchanged.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

public final class NamedInterceptor implements RxInterceptor {
    public final String name;

    public NamedInterceptor(String name) {
        this.name = name;
    }

    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {
        RxInterceptor interceptor = InterceptorRegistry.getInstance().getInterceptor(this.name);
        if (interceptor != null) return interceptor.intercept(chain);
        return chain.proceed(chain.request());
    }
}
