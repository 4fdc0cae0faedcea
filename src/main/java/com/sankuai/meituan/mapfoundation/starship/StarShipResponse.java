/*
 * Response2 value built either by copying another Response2 or from a RawResponse. The copy takes
 * the source's headers() and body() results as returned. The RawResponse form flattens headers
 * into a new HashMap, where a repeated name keeps its last value. It wraps a non-null body in
 * ResponseBodyAdapter and leaves body null otherwise. body is the only non-final field, and
 * ResponseHolder.setBody replaces it.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.util.HashMap;
import java.util.Map;

public final class StarShipResponse implements Response2 {
    public final int code;
    public final Map<String, String> headers;
    public final String message;
    public Response2.Body body;
    public final String url;

    public StarShipResponse(Response2 response2) {
        this.code = response2.code();
        this.url = response2.url();
        this.message = response2.message();
        this.headers = response2.headers();
        this.body = response2.body();
    }

    public StarShipResponse(com.sankuai.meituan.retrofit2.raw.RawResponse rawResponse) {
        this.url = rawResponse.url();
        this.code = rawResponse.code();
        this.message = rawResponse.reason();
        this.headers = new HashMap<>();
        if (rawResponse.headers() != null) {
            for (com.sankuai.meituan.retrofit2.Header2 header : rawResponse.headers()) {
                this.headers.put(header.getName(), header.getValue());
            }
        }
        if (rawResponse.body() != null) {
            this.body = new ResponseBodyAdapter(rawResponse);
        }
    }

    @Override
    public final Map<String, String> headers() {
        return this.headers;
    }

    @Override
    public final Response2.Body body() {
        return this.body;
    }

    @Override
    public final int code() {
        return this.code;
    }

    @Override
    public final String message() {
        return this.message;
    }

    @Override
    public final String url() {
        return this.url;
    }
}
