/*
 * Presents a response body whose stream is gunzipped as it is read, while close, length and
 * content type pass straight through to the wrapped body.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.sankuai.meituan.mapfoundation.starship.Response2;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class GzipResponseBody implements Response2.Body {

    public final Response2.Body body;

    public GzipResponseBody(Response2.Body body) {
        this.body = body;
    }

    @Override
    public final void close() {
        body.close();
    }

    @Override
    public final long contentLength() {
        return body.contentLength();
    }

    @Override
    public final String contentType() {
        return body.contentType();
    }

    @Override
    public final InputStream source() {
        try {
            return new GZIPInputStream(body.source());
        } catch (IOException e) {
            return body.source();
        }
    }
}
