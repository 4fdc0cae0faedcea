/*
 * A ProtocolInterceptor built from an ordered list of interceptors, run in turn through
 * ChainedAsyncProtocolHelper. The route passes only if every interceptor reports success, and the
 * first error code goes straight to the caller.
 */
package com.meituan.banma.router.base.protocol;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.RouterLogger;

import java.util.ArrayList;
import java.util.Map;

/**
 * Protocol interceptor chain.
 */
public class ChainedProtocolInterceptor implements ProtocolInterceptor {

    public static class ChainedProtocolInterceptorRunner extends ChainedAsyncProtocolHelper<ProtocolInterceptor> {

        @Override
        public void runAsync(@NonNull ProtocolInterceptor interceptor, @NonNull int pageType, @NonNull ProtocolDataBean<Map<String,String>> protocolDataBean, @NonNull ProtocolInterceptorCallback callback) {
            // Logs the interceptor's class name and the request before delegating, but only when
            // router logging is enabled.
            if (RouterLogger.isEnabled()) {
                RouterLogger.info("    %s: intercept route, request = %s", interceptor.getClass().getSimpleName(), pageType + protocolDataBean.toString());
            }
            interceptor.intercept(pageType, protocolDataBean, callback);
        }
    }

    private final ArrayList<ProtocolInterceptor> mInterceptors = new ArrayList<ProtocolInterceptor>();

    private final ChainedProtocolInterceptorRunner runner = new ChainedProtocolInterceptorRunner();

    /**
     * Add an interceptor to the end of the chain.
     *
     * @param interceptor Interceptor. Can be {@code null}.
     */
    public void addInterceptor(@NonNull ProtocolInterceptor interceptor) {
        if (interceptor != null) {
            // Null is dropped, so the chain never calls into a null interceptor; interceptors run
            // in the order they were added.
            mInterceptors.add(interceptor);
        }
    }

    @Override
    public void intercept(int pageType, ProtocolDataBean<Map<String,String>> protocolDataBean, ProtocolInterceptorCallback callback) {
        // A fresh iterator per call lets the same chain serve one route after another.
        runner.run(mInterceptors.iterator(), pageType, protocolDataBean, callback);
    }
}
