package com.dianping.nvnetwork.tnold.zip;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request2;

/** Checks shared by the tunnel compressors. */
public final class CompressionUtils {

    /** Stats of an encoder that keeps no sizes. */
    public static final CompressionStats EMPTY_STATS = new CompressionStats(0, 0);

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    /** A request needs a URL and a method before it can be encoded. */
    public static void checkRequest(Request2 request) {
        if (request == null || TextUtils.isEmpty(request.url) || TextUtils.isEmpty(request.method)) {
            throw new IllegalArgumentException("request without url or method");
        }
    }
}
