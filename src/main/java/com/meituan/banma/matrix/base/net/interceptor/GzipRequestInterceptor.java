/*
 * Compresses each request body with gzip before sending and marks it with a Content-Encoding: gzip
 * header. intercept skips requests that have no body or that already declare any Content-Encoding,
 * so a body is never compressed twice. Otherwise gzip wraps the body in a RequestBody2 that keeps
 * the original content type and streams the original bytes through a GZIPOutputStream as they are
 * written.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Request body 进行 GZip 之后再发送
 */
public class GzipRequestInterceptor implements Interceptor {

    private RequestBody2 gzip(final RequestBody2 body) {
        return new RequestBody2() {
            @Override public String contentType() {
                return body.contentType();
            }

            // The compressed size is only known after writing, so the length is reported as
            // unknown.
            @Override public long contentLength() {
                return -1;
            }

            @Override public void writeTo(OutputStream sink) throws IOException {
                OutputStream gzipOutputStream = null;
                try {
                    gzipOutputStream = new GZIPOutputStream(sink);
                    body.writeTo(gzipOutputStream);
                } finally {
                    // GZIPOutputStream.close also closes the sink stream passed to writeTo.
                    if (gzipOutputStream != null) {
                        gzipOutputStream.close(); // close 确保压缩完全
                    }
                }
            }
        };
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {

        Request2 originalRequest = chain.request();

        // 必须存在 body
        // 必须不存在 gzip 标识
        if (originalRequest.body() == null
                || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        // 添加 gzip 标识
        Request2.Builder builder = originalRequest.newBuilder();
        builder.header("Content-Encoding", "gzip");
        builder.body(gzip(originalRequest.body()));

        return chain.proceed(builder.build());
    }
}
