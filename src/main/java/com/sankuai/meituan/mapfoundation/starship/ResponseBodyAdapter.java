/*
 * Presents a RawResponse's body as a Response2.Body, with every method delegating to
 * rawResponse.body(). StarShipResponse creates one only when that body is non-null.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.io.InputStream;

public final class ResponseBodyAdapter implements Response2.Body {

    public final com.sankuai.meituan.retrofit2.raw.RawResponse rawResponse;

    public ResponseBodyAdapter(com.sankuai.meituan.retrofit2.raw.RawResponse rawResponse) {
        this.rawResponse = rawResponse;
    }

    @Override
    public final long contentLength() {
        return this.rawResponse.body().contentLength();
    }

    @Override
    public final String contentType() {
        return this.rawResponse.body().contentType();
    }

    @Override
    public final InputStream source() {
        return this.rawResponse.body().byteStream();
    }

    @Override
    public final void close() {
        this.rawResponse.body().close();
    }
}
