package com.meituan.metrics.traffic.reflection;

import com.dianping.nvnetwork.Interceptor2;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.meituan.metrics.traffic.listener.TrafficListenerProxy;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets metrics see the traffic of a shark (nvnetwork) service: each request's url, sizes and
 * headers go to the traffic listeners once its response is back.
 */
public final class SharkWrapper {

    private SharkWrapper() {
    }

    public static void addInterceptorToBuilder(NVDefaultNetworkService.Builder builder) {
        if (builder != null) {
            builder.addInterceptor(new TrafficInterceptor());
        }
    }

    /** Measures the request body that is still to be sent and the response body received. */
    public static final class TrafficInterceptor implements Interceptor2 {
        @Override
        public NetworkResponse intercept(Chain chain) {
            Request request = chain.request();
            long txBytes = 0;
            InputStream input = request.input();
            if (input != null) {
                try {
                    txBytes = input.available();
                } catch (Exception ignored) {
                }
            }
            NetworkResponse response = chain.proceed(request);
            byte[] result = response == null ? null : response.result();
            TrafficListenerProxy.getInstance().onTrafficIntercepted("shark", request.url(),
                    result == null ? 0 : result.length, txBytes, toMultimap(request.headers()),
                    toMultimap(response == null ? null : response.headers()));
            return response;
        }

        static Map<String, List<String>> toMultimap(HashMap<String, String> headers) {
            Map<String, List<String>> map = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    map.put(entry.getKey(), Collections.singletonList(entry.getValue()));
                }
            }
            return map;
        }
    }
}
