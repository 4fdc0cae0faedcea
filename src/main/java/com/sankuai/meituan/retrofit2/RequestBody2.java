package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request, written to the transport's stream.
 */
public abstract class RequestBody2 {
    public abstract String contentType();

    /** -1 when the length is not known before writing. */
    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;

    /** A body of the given bytes. */
    public static RequestBody2 create(final String contentType, final byte[] content) {
        return new RequestBody2() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }
}
