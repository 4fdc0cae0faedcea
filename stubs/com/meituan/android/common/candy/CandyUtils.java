// Stand-in for the request-signing SDK "candy" (a native library outside this project). It signs
// nothing: every call answers no signed URI and adds no headers, so callers send their requests
// unsigned.
package com.meituan.android.common.candy;

import android.content.Context;

import java.net.URI;
import java.util.HashMap;

public final class CandyUtils {

    private CandyUtils() {
    }

    /** The signed URI of a POST request (signing headers go into outHeaders): none here. */
    public static URI candyProcessorPost(Context context, URI uri, byte[] body, String userAgent, String contentType,
            HashMap outHeaders, HashMap requestHeaders) {
        return null;
    }

    /** The signed URI of a GET request: none here. */
    public static URI candyProcessorGet(Context context, URI uri, String userAgent, String contentType,
            HashMap outHeaders) {
        return null;
    }

    /** The signed URI of a request of another method: none here. */
    public static URI candyProcessorOther(Context context, URI uri, byte[] body, String userAgent, String contentType,
            HashMap outHeaders, String method, HashMap requestHeaders) {
        return null;
    }
}
