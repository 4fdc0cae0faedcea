/*
 * Mutable holder for one outgoing request: URL, body, timeouts, headers and an integer method
 * code. RealCall.execute fills in missing timeouts, and HttpUrlConnectionInterceptor reads every
 * field to send the request.
 */
package com.sankuai.xm.network.net;

import java.util.Map;

/**
 * 网络请求体
 */
public final class NetRequest {
    public String url;
    public String body;
    /**
     * A zero or negative value is replaced by 10 * 1000 in RealCall.execute before the chain
     * starts, and the narrowing to int happens only in HttpUrlConnectionInterceptor.
     */
    public long connectTimeout;
    public long readTimeout;
    public Map<String, String> headers;
    /**
     * Codes switched on by HttpUrlConnectionInterceptor: 0 GET, 1 POST, 2 PUT, 3 DELETE.
     */
    public int method;

    public final String getUrl() {
        return url;
    }

    public final String getBody() {
        return body;
    }

    public final long getConnectTimeout() {
        return connectTimeout;
    }

    public final long getReadTimeout() {
        return readTimeout;
    }

    public final void setConnectTimeout(final long timeout) {
        this.connectTimeout = timeout;
    }

    public final void setReadTimeout(final long timeout) {
        this.readTimeout = timeout;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final int getMethod() {
        return method;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final void setBody(final String body) {
        this.body = body;
    }

    public final void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    public final void setMethod(int method) {
        this.method = method;
    }
}
