package com.meituan.metrics.traffic.hurl;

import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Entry through which URL connections are opened so that metrics can see their traffic.
 */
public final class HttpURLWrapper {

    private HttpURLWrapper() {
    }

    /**
     * The connection to use in place of the given one: an HTTP(S) connection is wrapped so that its bytes sent and
     * received reach the traffic listeners once it is done (callers cast it to HttpURLConnection or
     * HttpsURLConnection, which the wrapper is); any other connection is the given one.
     */
    public static URLConnection wrapURLConnection(URLConnection connection) {
        if (connection instanceof HttpURLConnection) {
            return new TrafficURLConnection((HttpURLConnection) connection);
        }
        return connection;
    }
}
