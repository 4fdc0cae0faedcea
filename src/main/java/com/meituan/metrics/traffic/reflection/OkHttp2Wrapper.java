package com.meituan.metrics.traffic.reflection;

import com.meituan.metrics.traffic.listener.TrafficListenerProxy;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Lets metrics see the traffic of an OkHttp 2 client: each call's url, body sizes (0 when unknown)
 * and headers go to the traffic listeners once its response is back.
 */
public final class OkHttp2Wrapper {

    private OkHttp2Wrapper() {
    }

    public static void addInterceptorToClient(OkHttpClient client) {
        if (client != null) {
            client.interceptors().add(new TrafficInterceptor());
        }
    }

    public static final class TrafficInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            long txBytes = request.body() == null ? 0 : Math.max(request.body().contentLength(), 0);
            long rxBytes = response.body() == null ? 0 : Math.max(response.body().contentLength(), 0);
            TrafficListenerProxy.getInstance().onTrafficIntercepted("okhttp2", request.urlString(), rxBytes, txBytes,
                    request.headers().toMultimap(), response.headers().toMultimap());
            return response;
        }
    }
}
