/*
 * Lazily loads a passport interceptor provider through ServiceLoader and caches it, together with
 * the two interceptors it creates, in volatile static fields. Each getter uses double-checked
 * locking on the class, so a non-null value is created once and then reused. When no provider can
 * be found, the getters return null and try again on the next call.
 */
package com.sankuai.sailor.infra.base.network.util;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.IMTInterceptorProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

import okhttp3.Interceptor;

public final class PassportInterceptors {
    /**
     * volatile makes a value written inside the lock visible to readers that skip the lock.
     */
    public static volatile IMTInterceptorProvider passportProvider;
    public static volatile Interceptor interceptor;
    public static volatile RxInterceptor rxInterceptor;

    /**
     * False when no provider loads; otherwise the result of the provider's isHornEnabled.
     */
    public static boolean isPassportEnabled() {
        IMTInterceptorProvider provider = getPassportProvider();
        return provider != null && provider.isHornEnabled();
    }

    public static IMTInterceptorProvider getPassportProvider() {
        if (passportProvider == null) {
            synchronized (PassportInterceptors.class) {
                if (passportProvider == null) {
                    try {
                        // Takes the first provider registered under "passport.mt.interceptor". A
                        // null or empty result, or an exception, leaves the field null.
                        List list = ServiceLoader.loadAll(IMTInterceptorProvider.class, "passport.mt.interceptor");
                        if (list != null && !list.isEmpty()) {
                            passportProvider = (IMTInterceptorProvider) list.get(0);
                        }
                    } catch (Exception e) {
                        // provider stays null if loading fails
                    }
                }
            }
        }
        return passportProvider;
    }

    public static RxInterceptor getRxInterceptor() {
        if (rxInterceptor == null) {
            synchronized (PassportInterceptors.class) {
                if (rxInterceptor == null) {
                    // getPassportProvider takes the same class lock, which this thread already
                    // holds, so the reentrant call can't block.
                    IMTInterceptorProvider passportProvider = getPassportProvider();
                    if (passportProvider != null) {
                        // Stays null when there is no provider, so the next call tries again.
                        rxInterceptor = passportProvider.createLongInterceptor();
                    }
                }
            }
        }
        return rxInterceptor;
    }

    /**
     * Same pattern as getRxInterceptor, but for the OkHttp Interceptor. The two interceptors are
     * cached separately, and each is created on its own first request.
     */
    public static Interceptor getInterceptor() {
        if (interceptor == null) {
            synchronized (PassportInterceptors.class) {
                if (interceptor == null) {
                    IMTInterceptorProvider passportProvider = getPassportProvider();
                    if (passportProvider != null) {
                        interceptor = passportProvider.createInterceptor();
                    }
                }
            }
        }
        return interceptor;
    }
}
