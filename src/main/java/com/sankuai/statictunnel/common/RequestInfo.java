/*
 * Bundles the host, path, method and header map that describe one request.
 */
package com.sankuai.statictunnel.common;

import java.util.HashMap;

public final class RequestInfo {

    public final String host;
    public final String path;
    public final String method;
    public final HashMap<String, String> headers;

    public RequestInfo(String host, String path, String method,
                       HashMap<String, String> headers) {
        this.host = host;
        this.path = path;
        this.method = method;
        // Stores the caller's map itself, so putHeader writes into that map, and a null map makes
        // putHeader throw NullPointerException.
        this.headers = headers;
    }

    public final void putHeader(String key, String value) {
        headers.put(key, value);
    }

}
