package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.o0;

import java.io.InputStream;

/**
 * Turns a handler's Response2 back into the retrofit body type. Each method reads response.body()
 * live, so it must be non-null.
 */
public final class ResponseBodyWrapper extends o0 {

    public final Response2 response;

    public ResponseBodyWrapper(Response2 response) {
        this.response = response;
    }

    @Override
    public final long b() {
        return this.response.body().contentLength();
    }

    @Override
    public final String d() {
        return this.response.body().contentType();
    }

    @Override
    public final InputStream o() {
        return this.response.body().source();
    }

    @Override
    public final void close() {
        this.response.body().close();
    }
}
