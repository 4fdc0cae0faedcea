package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.e;
import com.dianping.nvnetwork.f0;
import com.dianping.nvnetwork.o0;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

/**
 * Requests gzip and inflates gzip-encoded successful responses in memory, so later handlers see
 * plain bytes.
 */
public class NvGzipInterceptor implements e {
    private f0 decompressGzipResponse(f0 originalResponse) {
        GzipSource source = new GzipSource(Okio.source(new ByteArrayInputStream(originalResponse.result())));
        Buffer decompressedBuffer = new Buffer();
        try {
            decompressedBuffer.writeAll(source);
            byte[] newResponseBytes = decompressedBuffer.readByteArray();
            HashMap<String, String> newHeaders = new HashMap<>(originalResponse.headers());
            // Both headers describe the compressed bytes, so they are dropped once the body is
            // inflated.
            newHeaders.remove("Content-Encoding");
            newHeaders.remove("Content-Length");
            f0.a_2 builder = new f0.a_2(originalResponse);
            builder.d(newHeaders);
            builder.h(newResponseBytes);
            f0 newResponse = builder.build();
            newResponse.b = originalResponse.b;
            return newResponse;
        } catch (IOException e) {
            return originalResponse;
        }
    }

    @Override
    public f0 intercept(e.a_2 chain) {
        o0.b chainProceeder = (o0.b) chain;
        Request request = chainProceeder.b();
        request.c("Accept-Encoding", "gzip");
        f0 response = chainProceeder.a(request);
        // Failed or non-gzip responses are returned as they are.
        if (response.isSuccess() && "gzip".equalsIgnoreCase((String) response.headers().get("Content-Encoding"))) {
            return decompressGzipResponse(response);
        }
        return response;
    }
}
