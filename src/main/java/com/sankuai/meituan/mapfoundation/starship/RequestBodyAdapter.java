package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.g0;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps the request rather than its body; each method reads request.a() again when called.
 */
public final class RequestBodyAdapter {

    public final g0 request;

    public RequestBodyAdapter(g0 request) {
        this.request = request;
    }

    public final void writeTo(OutputStream outputStream) throws IOException {
        this.request.a().writeTo(outputStream);
    }

    public final long getContentLength() {
        return this.request.a().contentLength();
    }

    public final String getContentType() {
        return this.request.a().contentType();
    }
}
