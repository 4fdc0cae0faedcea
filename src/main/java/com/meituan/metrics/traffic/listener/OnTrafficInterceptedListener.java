package com.meituan.metrics.traffic.listener;

import java.util.List;
import java.util.Map;

/**
 * Hears each network request the traffic interceptors see: its url, bytes received and sent, and
 * both header sets.
 */
public interface OnTrafficInterceptedListener {
    void onTrafficIntercepted(String url, long rxBytes, long txBytes, Map<String, List<String>> requestHeaders,
                              Map<String, List<String>> responseHeaders);

    /** The same request with the client (channel) that saw it: okhttp3, okhttp2, shark, httpURLConnection. */
    default void onTrafficIntercepted(String channel, String url, long rxBytes, long txBytes,
                                      Map<String, List<String>> requestHeaders,
                                      Map<String, List<String>> responseHeaders) {
        onTrafficIntercepted(url, rxBytes, txBytes, requestHeaders, responseHeaders);
    }
}
