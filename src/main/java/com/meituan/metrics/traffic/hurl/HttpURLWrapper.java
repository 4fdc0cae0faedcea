package com.meituan.metrics.traffic.hurl;

import java.net.URLConnection;

/**
 * Entry through which URL connections are opened so that metrics can see their traffic.
 */
public final class HttpURLWrapper {

    private HttpURLWrapper() {
    }

    /**
     * The connection to use in place of the given one. Metrics keeps no traffic listener for URL
     * connections, so it is the given connection itself, of the same class (callers cast it to
     * HttpURLConnection or HttpsURLConnection).
     */
    public static URLConnection wrapURLConnection(URLConnection connection) {
        return connection;
    }
}
