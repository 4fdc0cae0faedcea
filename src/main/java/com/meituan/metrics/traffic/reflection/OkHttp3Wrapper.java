package com.meituan.metrics.traffic.reflection;

import com.meituan.metrics.traffic.listener.TrafficListenerProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets metrics see the traffic of an OkHttp client: each call's url, body sizes (0 when unknown)
 * and headers go to the traffic listeners once its response is back.
 */
public final class OkHttp3Wrapper {

    private OkHttp3Wrapper() {
    }

    public static void addInterceptorToBuilder(OkHttpClient.Builder builder) {
        if (builder != null) {
            builder.addInterceptor(new TrafficInterceptor());
        }
    }

    public static final class TrafficInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            long txBytes = request.body() == null ? 0 : Math.max(request.body().contentLength(), 0);
            long rxBytes = response.body() == null ? 0 : Math.max(response.body().contentLength(), 0);
            TrafficListenerProxy.getInstance().onTrafficIntercepted("okhttp3", request.url().toString(), rxBytes,
                    txBytes, request.headers().toMultimap(), response.headers().toMultimap());
            return response;
        }
    }
}
