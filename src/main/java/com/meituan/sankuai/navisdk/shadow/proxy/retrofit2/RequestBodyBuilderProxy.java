package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.sankuai.meituan.retrofit2.RequestBody2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import okio.BufferedSink;

@Keep
public final class RequestBodyBuilderProxy {
    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody2 build(byte[] content, String mediaType) {
        return RequestBody2.create(mediaType, content);
    }
    /**
     * Returns a new request body that transmits the bytes of {@code bufferedSink}.
     */
    public static RequestBody2 build(BufferedSink bufferedSink, String mediaType) {
       // Takes the bytes buffered in the sink and reuses the byte-array overload.
       return build(bufferedSink.buffer().readByteArray(),mediaType);
    }
    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody2 build(final File content, final String mediaType) {
        return new RequestBody2() {
            @Override
            public String contentType() {
                return mediaType;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                Files.copy(content.toPath(), out);
            }
        };
    }
}
