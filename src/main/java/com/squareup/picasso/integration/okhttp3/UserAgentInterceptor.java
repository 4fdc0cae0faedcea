package com.squareup.picasso.integration.okhttp3;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    public final String userAgent;

    public UserAgentInterceptor(String userAgent2) {
        this.userAgent = userAgent2;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String str = this.userAgent;
        // A null or empty agent leaves the request's own User-Agent as is; otherwise header()
        // replaces any existing value instead of adding a second.
        if (!TextUtils.isEmpty(str)) {
            request = request.newBuilder().header("User-Agent", str).build();
        }
        return chain.proceed(request);
    }
}
