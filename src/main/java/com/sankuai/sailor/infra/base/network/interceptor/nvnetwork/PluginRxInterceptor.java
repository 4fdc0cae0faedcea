/*
 * Delegates to the passport RxInterceptor when passport is enabled and one is set, otherwise
 * proceeds with the request unchanged.
 */
package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.sankuai.sailor.infra.base.network.util.PassportInterceptors;

import rx.Observable;

public final class PluginRxInterceptor implements RxInterceptor {
    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {
        if (PassportInterceptors.isPassportEnabled() && PassportInterceptors.getRxInterceptor() != null) {
            // Only exceptions thrown while building the Observable fall back to the plain chain;
            // errors the Observable emits later still reach the subscriber.
            try {
                return PassportInterceptors.getRxInterceptor().intercept(chain);
            } catch (Exception e) {
                return chain.proceed(chain.request());
            }
        }
        return chain.proceed(chain.request());
    }
}
