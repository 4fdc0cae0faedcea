package com.sankuai.sailor.infra.base.network.interceptor.okhttp3;

import com.sankuai.sailor.infra.base.network.util.PassportInterceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PluginOkHttpInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        // Any Exception from the passport interceptor, including an IOException thrown further
        // down the chain, makes this proceed with the original request again.
        if (PassportInterceptors.isPassportEnabled() && PassportInterceptors.getInterceptor() != null) {
            try {
                return PassportInterceptors.getInterceptor().intercept(chain);
            } catch (Exception e) {
                return chain.proceed(chain.request());
            }
        }
        return chain.proceed(chain.request());
    }
}
