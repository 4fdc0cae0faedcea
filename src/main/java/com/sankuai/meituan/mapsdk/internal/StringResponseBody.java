/*
 * Serves text that has already been read as a response body: the text is stored as UTF-8 bytes in
 * an okio Buffer and streamed from it, while the content type comes from the original response's
 * body.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.sankuai.meituan.mapfoundation.starship.Response2;

import java.io.InputStream;
import java.nio.charset.Charset;

import okio.Buffer;

public final class StringResponseBody implements Response2.Body {

    public final Response2 response;

    public final Buffer buffer;

    @SuppressWarnings("CharsetObjectCanBeUsed")
    public StringResponseBody(String content, Response2 response) {
        this.response = response;
        this.buffer = new Buffer();
        this.buffer.writeString(content, Charset.forName("UTF-8"));
    }

    @Override
    public final void close() {
        buffer.getClass();
    }

    /**
     * -1 marks the length as unknown, the same value ReportInterceptor leaves out of its traffic
     * count.
     */
    @Override
    public final long contentLength() {
        return -1;
    }

    @Override
    public final String contentType() {
        return response.body().contentType();
    }

    @Override
    public final InputStream source() {
        return buffer.inputStream();
    }
}
