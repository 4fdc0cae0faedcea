/*
 * OkHttp interceptor that forwards the incoming request unchanged and returns whatever the rest of
 * the chain produces.
 */
package com.squareup.picasso.integration.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
