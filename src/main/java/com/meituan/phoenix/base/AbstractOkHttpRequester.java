/*
 * Adapts the host-retry loop to requests sent through a client owned by this object. For each
 * attempt, buildRequest maps the source request to an OkHttp request, the replacement host is
 * swapped in, the call runs synchronously, and wrapResponse turns the raw response into the
 * caller's type. The client built here performs every call.
 */
package com.meituan.phoenix.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.phoenix.core.RequestConfig;
import com.meituan.phoenix.core.RequestCopy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public abstract class AbstractOkHttpRequester<SrcRequest, SrcResponse> extends HostRetryRequester<SrcRequest, OkHttpClient, SrcResponse> {

    public final OkHttpClient client;

    public AbstractOkHttpRequester(Context context, @NonNull RequestConfig requestConfig) {
        super(context, requestConfig);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (requestConfig instanceof RequestCopy) {
            // Copies made by RequestConfig.consume get 10-second connect, read and write timeouts,
            // while other configs keep OkHttp's defaults.
            builder.connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS);
        }
        // The pool keeps no idle connections, so finished connections are not held for reuse.
        builder.connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS));
        client = builder.build();
    }

    @Override
    public final SrcResponse requestWithHost(@NonNull SrcRequest srcRequest, String replacedHost, OkHttpClient unused) throws IOException {
        okhttp3.Request oRequestOri = buildRequest(srcRequest);
        // Only the host changes; scheme, port, path and query come from the built request.
        HttpUrl newUrl = oRequestOri.url().newBuilder().host(replacedHost).build();
        okhttp3.Request oRequest = oRequestOri.newBuilder().url(newUrl).build();
        Call oCall = client.newCall(oRequest);
        // execute blocks the calling thread and throws IOException on transport failure, which the
        // retry loop counts as a failed attempt.
        okhttp3.Response oResponse = oCall.execute();
        return wrapResponse(oResponse, srcRequest);
    }

    /** 把 SrcRequest 映射为 OkHttp Request */
    public abstract okhttp3.Request buildRequest(SrcRequest srcRequest);

    /** 把 OkHttp 的 Response 封回到原请求体系的返回对象（OkHttp 里是原对象） */
    public abstract SrcResponse wrapResponse(okhttp3.Response response, SrcRequest srcRequest);
}
