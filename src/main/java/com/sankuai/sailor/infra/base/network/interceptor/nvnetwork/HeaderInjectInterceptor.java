/*
 * Adds two fixed entries, network_lib and tunnel_source, to the header map of every response the
 * chain emits, creating an empty map first when a response has none.
 */
package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

public final class HeaderInjectInterceptor implements RxInterceptor {
    @Override
    public final Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        return chain.proceed(chain.request()).map(new Func1<NetworkResponse, NetworkResponse>() {
            @Override
            public final NetworkResponse call(NetworkResponse response) {
                HashMap<String, String> headers = response.headers();
                // A null header map is replaced by a new empty one set on a rebuilt response, and
                // the puts below write into that same map object.
                if (headers == null) {
                    headers = new HashMap<>();
                    NetworkResponse.Builder builder = response.newBuilder();
                    builder.headers(headers);
                    response = builder.build();
                }
                headers.put("network_lib", "mt-common-net");
                final String tunnelSource = "sailor";

                if (!TextUtils.isEmpty(tunnelSource)) {
                    headers.put("tunnel_source", tunnelSource);
                }
                return response;
            }
        });
    }
}
