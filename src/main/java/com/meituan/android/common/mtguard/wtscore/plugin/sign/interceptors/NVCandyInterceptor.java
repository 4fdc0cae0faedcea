package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.risk.mtretrofit.utils.MtGuardSignatureUtils;

import java.util.Map;

import rx.Observable;

/**
 * The security guard's own signer for NV network requests: adds the guard's signature headers to
 * each request; a request the guard gives no signature goes out as it is.
 */
public class NVCandyInterceptor implements RxInterceptor {

    public NVCandyInterceptor(Context context) {
        // The guard signs with its own device state; the context is not needed here.
    }

    @Override
    public Observable<NetworkResponse> intercept(Chain chain) {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Map<String, String> signature = MtGuardSignatureUtils.signNvRequest(request, builder);
        if (signature == null || signature.isEmpty()) {
            return chain.proceed(request);
        }
        for (Map.Entry<String, String> entry : signature.entrySet()) {
            builder.addHeaders(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
