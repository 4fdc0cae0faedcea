package com.sankuai.meituan.mapfoundation.starship;

import java.io.InputStream;
import java.util.Map;

/**
 * A response as the map network channel's handlers see it.
 */
public interface Response2 {
    Map<String, String> headers();

    Body body();

    int code();

    String message();

    String url();

    interface Body {
        long contentLength();

        String contentType();

        InputStream source();

        void close();
    }
}
