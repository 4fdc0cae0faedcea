package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;

import com.bumptech.glide.load.model.p;
import com.sankuai.meituan.retrofit2.h0;

import java.io.File;

import okio.c;

@Keep
public final class RequestBodyBuilderProxy {
    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static h0 build(byte[] content, String mediaType) {
        // Argument order differs between overloads: p.g takes the media type first, p.d takes the
        // file first.
        return p.g(mediaType,content);
    }
    /**
     * Returns a new request body that transmits the bytes of {@code bufferedSink}.
     */
    public static h0 build(c bufferedSink, String mediaType) {
       // Converts the sink to bytes through u().x() and reuses the byte-array overload.
       return build(bufferedSink.u().x(),mediaType);
    }
    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static h0 build(File content, String mediaType) {
        return p.d(content, mediaType);
    }
}
