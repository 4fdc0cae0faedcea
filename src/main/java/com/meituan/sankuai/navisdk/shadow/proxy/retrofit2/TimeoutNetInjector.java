package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.NonNull;

import com.sankuai.meituan.kernel.net.NetConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Carries OkHttp client settings and applies them to the builder when d is called. All fields are
 * final, so the settings are fixed at construction.
 */
public final class TimeoutNetInjector extends NetConfig {

    public final  long connectTimeout;

    public final  TimeUnit connectUnit;

    public final  long readTimeout;

    public final  TimeUnit readUnit;

    public final  long writeTimeout;

    public final  TimeUnit writeUnit;

    public final  boolean retryOnConnectionFailure;

    public final  Interceptor[] interceptors;

    public TimeoutNetInjector(long connectTimeout, TimeUnit connectUnit,
            long readTimeout, TimeUnit readUnit,
            long writeTimeout,TimeUnit writeUnit,
            boolean retryOnConnectionFailure,
                              Interceptor[] interceptors) {
        super();
        this.connectTimeout = connectTimeout;
        this.connectUnit = connectUnit;
        this.readTimeout = readTimeout;
        this.readUnit = readUnit;
        this.writeTimeout = writeTimeout;
        this.writeUnit = writeUnit;
        this.retryOnConnectionFailure = retryOnConnectionFailure;
        this.interceptors = interceptors;
    }

    /**
     * Timeouts and retry are set before the interceptors, so they apply even when interceptors is
     * null. A null array adds nothing, null entries are skipped, and the rest are added in array
     * order.
     */
    @Override
    public final void configureClient(@NonNull OkHttpClient.Builder builder) {
        builder.connectTimeout(connectTimeout, connectUnit)
                .readTimeout(readTimeout, readUnit)
                .writeTimeout(writeTimeout, writeUnit)
                .retryOnConnectionFailure(retryOnConnectionFailure);
        if (interceptors == null) {
            return;
        }
        for (Interceptor interceptor : interceptors) {
            if (interceptor != null) {
                builder.addInterceptor(interceptor);
            }
        }
    }
}
