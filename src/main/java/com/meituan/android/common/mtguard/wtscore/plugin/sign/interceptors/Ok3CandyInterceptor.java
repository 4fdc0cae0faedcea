package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.android.risk.mtretrofit.utils.MtGuardSignatureUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The security guard's own OkHttp signer: adds the guard's signature headers (mtgsig ...) to each
 * request; a request the guard gives no signature goes out as it is.
 */
public class Ok3CandyInterceptor implements Interceptor {

    public Ok3CandyInterceptor(Context context) {
        // The guard signs with its own device state; the context is not needed here.
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> signature = MtGuardSignatureUtils.signOkHttpRequest(request);
        if (signature == null || signature.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : signature.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
