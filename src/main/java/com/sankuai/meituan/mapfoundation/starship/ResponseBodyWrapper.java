/*
 * Turns a Response2 body back into a ResponseBody2, so RequestChain.toRawResponse can attach a
 * handler's response to a RawResponse. Each method delegates to response.body(), and byteStream is
 * served by source().
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.io.InputStream;

public final class ResponseBodyWrapper extends ResponseBody2 {

    public final Response2 response;

    public ResponseBodyWrapper(Response2 response) {
        this.response = response;
    }

    @Override
    public final long contentLength() {
        return this.response.body().contentLength();
    }

    @Override
    public final String contentType() {
        return this.response.body().contentType();
    }

    @Override
    public final InputStream byteStream() {
        return this.response.body().source();
    }

    @Override
    public final void close() {
        this.response.body().close();
    }
}
