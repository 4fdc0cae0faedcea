/*
 * Provides one shared interceptor that rewrites each request to its mock form before passing it
 * down the chain, but only when NetworkConfig allows mocking and the MockInterceptor singleton has
 * mocking switched on. Otherwise the request passes unchanged. setMockEnabled only flips the flag
 * on MockInterceptor, so the change takes effect in this check on the next request.
 */
package com.dianping.nvnetwork;

public class NVNetworkMockInterceptor implements Interceptor2 {
    public volatile static NVNetworkMockInterceptor instance;

    public static NVNetworkMockInterceptor getInstance() {
        if (instance == null) {
            synchronized (NVNetworkMockInterceptor.class) {
                if (instance == null) {
                    instance = new NVNetworkMockInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * 设置 NVNetwork Mock 模式的开关
     *
     * @param enabled 是否 mock 模式
     */
    public static void setMockEnabled(boolean enabled) {
        MockInterceptor.getInstance().setMockEnabled(enabled);
    }

    @Override
    public final NetworkResponse intercept(Interceptor2.Chain chain) {
        // Assumes the chain is a ChainProceeder; any other Chain implementation fails with
        // ClassCastException.
        com.dianping.nvnetwork.RealInterceptorChain.ChainProceeder realInterceptorChain =
                (com.dianping.nvnetwork.RealInterceptorChain.ChainProceeder) chain;
        Request request = realInterceptorChain.request();
        if (NetworkConfig.isMockAllowed() && MockInterceptor.getInstance().mockEnabled) {
            return realInterceptorChain.proceed(MockInterceptor.getInstance()
                    .toMockRequest(request));
        }
        return realInterceptorChain.proceed(request);
    }
}
