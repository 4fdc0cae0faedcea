package com.sankuai.sailor.infra.base.network.interceptor.okhttp3;

import com.sankuai.sailor.infra.base.network.util.PassportInterceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PluginOkHttpInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        // An IOException, from the passport interceptor or further down the chain, goes to the
        // caller. Any other Exception from the passport interceptor makes this proceed with the
        // original request without it.
        if (PassportInterceptors.isPassportEnabled() && PassportInterceptors.getInterceptor() != null) {
            try {
                return PassportInterceptors.getInterceptor().intercept(chain);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                return chain.proceed(chain.request());
            }
        }
        return chain.proceed(chain.request());
    }
}
