/*
 * Runs one request synchronously. execute fills default timeouts, wraps each client interceptor in
 * an adapter, appends HttpUrlConnectionInterceptor last and starts the chain at index 0. Each
 * adapter lets its interceptor rewrite the request on the way down and the response on the way
 * back.
 */
package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.net.NetClientBase;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.ArrayList;

/**
 * 执行请求
 */
public final class RealCall {
    public final NetRequest request;
    public final HttpClient2 client;

    public RealCall(final HttpClient2 client, final NetRequest request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Adapts NetClientBase.NetInterceptor to HttpInterceptor. delegate must be set before
     * intercept runs.
     */
    public static final class InterceptorAdapter implements HttpInterceptor {
        public NetClientBase.NetInterceptor delegate;

        @Override
        public final NetResponse intercept(InterceptorChain chain) throws Exception {
            NetRequest interceptedRequest = delegate.onRequest(chain.getRequest());
            // onResponse receives the rewritten request, not the original one, together with
            // whatever the rest of the chain returned.
            return delegate.onResponse(interceptedRequest, chain.proceed(interceptedRequest));
        }
    }

    /**
     * 启动请求，同步调用
     */
    public final NetResponse execute() throws Exception {
        // 10 * 1000 = 10000. The defaults are written into the caller's request object, so they
        // persist after the call.
        final long DEFAULT_CONN_TIMEOUT = 10 * 1000;
        final long DEFAULT_READ_TIMEOUT = 10 * 1000;
        if (request.getConnectTimeout() <= 0) {
            request.setConnectTimeout(DEFAULT_CONN_TIMEOUT);
        }
        if (request.getReadTimeout() <= 0) {
            request.setReadTimeout(DEFAULT_READ_TIMEOUT);
        }

        // Built anew on every execute, so an interceptor added to the client affects only later
        // executions.
        ArrayList interceptors = new ArrayList();
        for (final NetClientBase.NetInterceptor interceptor : (ArrayList<NetClientBase.NetInterceptor>) client.getInterceptors()) {
            InterceptorAdapter adapter = new InterceptorAdapter();
            adapter.delegate = interceptor;
            interceptors.add(adapter);
        }
        // Placed after the client's interceptors, so they see the request before it is sent and
        // the response after it returns.
        interceptors.add(new HttpUrlConnectionInterceptor());

        InterceptorChain chain = new InterceptorChain(interceptors, client, this, request, 0);
        return chain.proceed(request);
    }
}
