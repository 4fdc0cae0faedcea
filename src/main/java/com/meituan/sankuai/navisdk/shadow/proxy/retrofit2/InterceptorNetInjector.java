/*
 * Net configuration that carries a starship flag and an array of RxInterceptor objects, reported
 * through isStarshipActive and getArgs.
 */
package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.NetConfig;

public final class InterceptorNetInjector extends NetConfig {

    public final  boolean starshipActive;

    public final  RxInterceptor[] interceptors;

    public InterceptorNetInjector(boolean starshipActive, RxInterceptor[] interceptors) {
        super();
        this.starshipActive = starshipActive;
        this.interceptors = interceptors;
    }

    @Override
    public final boolean isStarshipActive() {
        return starshipActive;
    }

    @Override
    public final Object[] getArgs() {
        // A null or zero-length array gives null rather than an empty Object[]; otherwise the same
        // array is returned.
        return (interceptors == null || interceptors.length <= 0) ? null : interceptors;
    }
}
