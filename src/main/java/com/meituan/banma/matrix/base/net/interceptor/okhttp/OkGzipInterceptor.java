package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

/**
 * The okhttp3 counterpart of NvGzipInterceptor: requests gzip and inflates gzip-encoded successful
 * responses, so later handlers see plain bytes.
 */
public class OkGzipInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder().header("Accept-Encoding", "gzip").build();
        Response response = chain.proceed(request);
        // Failed or non-gzip responses are returned as they are.
        if (!response.isSuccessful() || response.body() == null
                || !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            return response;
        }
        ResponseBody body = response.body();
        // Both headers describe the compressed bytes, so they are dropped once the body is inflated.
        return response.newBuilder()
                .removeHeader("Content-Encoding")
                .removeHeader("Content-Length")
                .body(ResponseBody.create(body.contentType(), -1L, Okio.buffer(new GzipSource(body.source()))))
                .build();
    }
}
