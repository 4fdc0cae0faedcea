/*
 * Wraps a StarShipResponse so that headers, code, message and URL still come from it while the
 * body is replaced by a GzipResponseBody; ReportInterceptor uses it to give later readers a
 * decompressing body.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.sankuai.meituan.mapfoundation.starship.Response2;
import com.sankuai.meituan.mapfoundation.starship.StarShipResponse;

import java.util.Map;

public final class DecodedResponse implements Response2 {

    public final StarShipResponse response;

    public final GzipResponseBody body;

    public DecodedResponse(StarShipResponse response, GzipResponseBody body) {
        this.response = response;
        this.body = body;
    }

    @Override
    public final Map<String, String> headers() {
        return response.headers();
    }

    /**
     * This is the only method that does not delegate to the wrapped response, so reading the body
     * yields the decompressed bytes.
     */
    @Override
    public final Body body() {
        return body;
    }

    @Override
    public final int code() {
        return response.code();
    }

    @Override
    public final String message() {
        return response.message();
    }

    @Override
    public final String url() {
        return response.url();
    }
}
