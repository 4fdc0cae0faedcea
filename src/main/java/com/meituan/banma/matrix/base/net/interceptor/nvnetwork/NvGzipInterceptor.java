/*
 * Asks the server for gzip by adding Accept-Encoding to each request. When a successful response
 * declares gzip Content-Encoding, its bytes are inflated with Okio's GzipSource. The new response
 * keeps the original's other fields but drops Content-Encoding and Content-Length, which no longer
 * describe the inflated bytes. If inflating fails, the compressed response is returned as it came.
 */
package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Interceptor2;
import com.dianping.nvnetwork.NetworkResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

public class NvGzipInterceptor implements Interceptor2 {
    private NetworkResponse decompressGzipResponse(NetworkResponse originalResponse) {
        GzipSource source = new GzipSource(Okio.source(new ByteArrayInputStream(originalResponse.result())));
        Buffer decompressedBuffer = new Buffer();
        try {
            // writeAll drains the whole gzip stream into memory. A truncated or non-gzip body
            // throws IOException here.
            decompressedBuffer.writeAll(source);
            byte[] newResponseBytes = decompressedBuffer.readByteArray();
            // The headers are copied into a new map so the original response's header map is left
            // as it was.
            HashMap<String, String> newHeaders = new HashMap<>(originalResponse.headers());
            newHeaders.remove("Content-Encoding");
            newHeaders.remove("Content-Length");
            NetworkResponse.Builder builder = new NetworkResponse.Builder(originalResponse);
            builder.headers(newHeaders);
            builder.result(newResponseBytes);
            NetworkResponse newResponse = builder.build();
            return newResponse;
        } catch (IOException e) {
            return originalResponse;
        }
    }

    @Override
    public NetworkResponse intercept(Interceptor2.Chain chain) {
        Interceptor2.Chain chainProceeder = chain;
        Request request = chainProceeder.request();
        request.addHeader("Accept-Encoding", "gzip");
        NetworkResponse response = chainProceeder.proceed(request);
        // Failed responses are never inflated, even when they carry gzip encoding.
        if (response.isSuccess() && "gzip".equalsIgnoreCase((String) response.headers().get("Content-Encoding"))) {
            return decompressGzipResponse(response);
        }
        return response;
    }
}
