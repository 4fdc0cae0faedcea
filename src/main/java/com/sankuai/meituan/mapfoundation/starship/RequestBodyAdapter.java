/*
 * Exposes a Request2's body so RequestChain.applyRequest can copy it. Each method reads
 * request.body() again on every call, so it needs a request with a body; RequestInfo creates one
 * only in that case.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Request2;

import java.io.IOException;
import java.io.OutputStream;

public final class RequestBodyAdapter {

    public final Request2 request;

    public RequestBodyAdapter(Request2 request) {
        this.request = request;
    }

    public final void writeTo(OutputStream outputStream) throws IOException {
        this.request.body().writeTo(outputStream);
    }

    public final long getContentLength() {
        return this.request.body().contentLength();
    }

    public final String getContentType() {
        return this.request.body().contentType();
    }
}
