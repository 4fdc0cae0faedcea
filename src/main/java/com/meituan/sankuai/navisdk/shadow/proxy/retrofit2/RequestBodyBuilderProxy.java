package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.RequestBody2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.Buffer;

@Keep
public final class RequestBodyBuilderProxy {
    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody2 build(byte[] content, String mediaType) {
        return RequestBody2.create(mediaType,content);
    }
    /**
     * Returns a new request body that transmits the bytes of {@code bufferedSink}.
     */
    public static RequestBody2 build(Buffer bufferedSink, String mediaType) {
       // Copies the buffer's bytes without consuming them and reuses the byte-array overload.
       return build(bufferedSink.snapshot().toByteArray(),mediaType);
    }
    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody2 build(File content, String mediaType) {
        return new RequestBody2() {
            @Override
            public String contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return content.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                try (InputStream in = new FileInputStream(content)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        };
    }
}
