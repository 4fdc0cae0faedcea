/*
 * OkHttp interceptor that sets the User-Agent header on each outgoing request from a fixed string
 * given at construction.
 */
package com.squareup.picasso.integration.okhttp3;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    public final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!TextUtils.isEmpty(userAgent)) {
            // header() replaces any existing User-Agent, while a null or empty value leaves the
            // request as it was.
            request = request.newBuilder().header("User-Agent", userAgent).build();
        }
        return chain.proceed(request);
    }
}
