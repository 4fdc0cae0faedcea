package com.squareup.picasso.util;

import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A response body's stream that fails with an IOException when it ends before the length the response gave
 * (-1: unknown, not checked).
 */
public final class a_2 extends FilterInputStream {

    private a_2(InputStream in) {
        super(in);
    }

    public static a_2 b(InputStream in, long contentLength) {
        return new a_2(ContentLengthInputStream.obtain(in, contentLength));
    }
}
