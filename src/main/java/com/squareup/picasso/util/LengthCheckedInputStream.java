package com.squareup.picasso.util;

import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A response body's stream that fails with an IOException when it ends before the length the response gave
 * (-1: unknown, not checked).
 */
public final class LengthCheckedInputStream extends FilterInputStream {

    private LengthCheckedInputStream(InputStream in) {
        super(in);
    }

    public static LengthCheckedInputStream obtain(InputStream in, long contentLength) {
        return new LengthCheckedInputStream(ContentLengthInputStream.obtain(in, contentLength));
    }
}
