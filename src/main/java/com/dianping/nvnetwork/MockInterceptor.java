/*
 * Singleton interceptor that, in debug mode with mocking enabled, rewrites each request to the
 * mock host through MockRequestDecoder before passing it down the chain. In every other case the
 * request passes through unchanged. Toggling mocking also installs or clears the mock proxy in
 * NetworkConfig.
 */
package com.dianping.nvnetwork;

import rx.Observable;

public final class MockInterceptor implements RxInterceptor {

    /**
     * Mock请求代理Host
     */
    public static String mockHost = "http://appmock.example";

    /**
     * Mock请求开关
     */
    public boolean mockEnabled;

    public static volatile MockInterceptor instance;

    /**
     * Double-checked locking on a volatile field, so getInstance creates at most one instance even
     * under concurrent first calls.
     */
    public static MockInterceptor getInstance() {
        if (instance == null) {
            synchronized (MockInterceptor.class) {
                if (instance == null) {
                    instance = new MockInterceptor();
                }
            }
        }
        return instance;
    }

    public static Request toMockRequest(Request request) {
        return MockRequestDecoder.redirect(request, mockHost);
    }

    public static void setMockHost(String host) {
        mockHost = host;
    }

    public final void setMockEnabled(boolean enabled) {
        // The proxy is only touched when the flag actually changes, so repeated calls with the
        // same value do nothing.
        if (this.mockEnabled != enabled) {
            this.mockEnabled = enabled;
            if (enabled) {
                NetworkConfig.setMockProxy(443, ConfigManager2.getInstance().getMockProxyHost());
            } else {
                NetworkConfig.setMockProxy(0, null);
            }
        }
    }

    public final void switchMock(boolean enabled) {
        this.setMockEnabled(enabled);
    }

    @Override
    public final Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        Request request = chain.request();

        // Both conditions are checked per request: enabling mocking has no effect while
        // NetworkConfig is not in debug mode.
        if (NetworkConfig.isDebug() && this.mockEnabled) {
            return chain.proceed(MockRequestDecoder.redirect(request, mockHost));
        }

        return chain.proceed(request);
    }
}
