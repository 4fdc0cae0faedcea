package com.dianping.nvnetwork;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Sends a request to the mock server instead: the URL keeps its path and query on the mock host,
 * and the original scheme and host travel in the "MKScheme" and "MKOriginHost" headers, so the
 * mock server can tell which API was meant.
 */
public final class MockRequestDecoder {

    private MockRequestDecoder() {
    }

    public static Request redirect(Request request, String mockHost) {
        if (request == null || TextUtils.isEmpty(mockHost) || TextUtils.isEmpty(request.url())) {
            return request;
        }
        Uri original = Uri.parse(request.url());
        Uri mock = Uri.parse(mockHost);
        Uri target = original.buildUpon().scheme(mock.getScheme()).encodedAuthority(mock.getEncodedAuthority()).build();
        return request.newBuilder()
                .url(target.toString())
                .addHeaders("MKScheme", original.getScheme())
                .addHeaders("MKOriginHost", original.getHost())
                .build();
    }
}
