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
}
