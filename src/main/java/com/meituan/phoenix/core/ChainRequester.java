/*
 * Retries a failed request on backup hosts by sending a host-swapped copy down the same
 * interceptor chain that carried the original, so the interceptors after this point also see each
 * attempt.
 */
package com.meituan.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.base.HostRetryRequester;
import com.meituan.phoenix.data.RequestResult;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;

public final class ChainRequester extends HostRetryRequester<Request, Chain, Response> {

    public ChainRequester(Context context, @NonNull RequestConfig requestConfig) {
        super(context, requestConfig);
    }

    @Override
    public final RequestResult toResult(@NonNull Response oResponseOriOri) {
        Response oResponseOri = (Response) oResponseOriOri;
        RequestResult result = new RequestResult();
        // Success means OkHttp's 2xx range, and the code is kept so that failures can be recorded.
        result.success = oResponseOri.isSuccessful();
        result.code = oResponseOri.code();
        return result;
    }

    @Override
    public final Response requestWithHost(Request originRequest, String replacedHost, Chain executor) throws IOException {
        Request oRequestOri = originRequest;
        Chain oChainOri = executor;
        HttpUrl newUrl = oRequestOri.url().newBuilder().host(replacedHost).build();
        // Only the URL host is replaced; method, headers and body are carried over by newBuilder.
        Request oRequest = oRequestOri.newBuilder().url(newUrl).build();
        return oChainOri.proceed(oRequest);
    }
}
