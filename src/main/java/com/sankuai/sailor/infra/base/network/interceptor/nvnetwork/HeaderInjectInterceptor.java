package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.f0;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

public final class HeaderInjectInterceptor implements RxInterceptor {
    @Override
    public final Observable<f0> intercept(RxInterceptor.a_2 chain) {
        return chain.a(chain.request()).map(new Func1<f0, f0>() {
            @Override
            public final f0 call(f0 response) {
                HashMap<String, String> headers = response.headers();
                // A missing header map is replaced by a new one set on a rebuilt response.
                // Otherwise the existing map is modified in place.
                if (headers == null) {
                    headers = new HashMap<>();
                    f0.a_2 builder = response.j();
                    builder.d(headers);
                    response = builder.build();
                }
                headers.put("network_lib", "mt-common-net");
                final String tunnelSource = "sailor";

                // tunnelSource is a non-empty constant, so this check always passes.
                if (!TextUtils.isEmpty(tunnelSource)) {
                    headers.put("tunnel_source", tunnelSource);
                }
                return response;
            }
        });
    }
}
