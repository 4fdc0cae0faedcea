package com.sankuai.android.diagnostics.library;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The network interceptor that the diagnosis' OkHttp 3 client builder gets: it hands each request
 * on to the network unchanged.
 */
public final class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
