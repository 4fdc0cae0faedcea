/*
 * Position in the interceptor list. proceed runs the interceptor at index and hands it a fresh
 * chain at index + 1 that carries the request it was given, so each link can pass on a changed
 * request.
 */
package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.ArrayList;

public final class InterceptorChain {
    public final int index;
    public final ArrayList interceptors;
    public final RealCall call;
    public final NetRequest request;
    public final HttpClient2 client;

    public InterceptorChain(final ArrayList interceptors, final HttpClient2 client, final RealCall call, final NetRequest request, final int index) {
        this.interceptors = interceptors;
        this.client = client;
        this.call = call;
        this.index = index;
        this.request = request;
    }

    /**
     * Returns the request passed to the previous chain's proceed, or RealCall's own request for
     * the first link.
     */
    public final NetRequest getRequest() {
        return this.request;
    }

    public final NetResponse proceed(final NetRequest request) throws Exception {
        // Running past the list throws. For example, index 3 with 3 interceptors gives "wrong
        // index 3, size 3".
        if (index >= interceptors.size()) {
            throw new IllegalArgumentException("http interceptors wrong index " + index + ", size " + interceptors.size());
        }
        HttpInterceptor interceptor = (HttpInterceptor) interceptors.get(index);
        // A null entry ends the chain with a null response instead of throwing.
        return interceptor != null ? interceptor.intercept(new InterceptorChain(interceptors, client, call, request, index + 1)) : null;
    }
}
