/*
 * Mutable result of one request as HttpUrlConnectionInterceptor fills it: status, body, redirect
 * target, content length, headers reduced to one value each, and a port marker. Interceptors added
 * to the client may replace or rewrite it on the way back.
 */
package com.sankuai.xm.network.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求应答体
 */
public final class NetResponse {
    public int statusCode;
    public String body;
    public String redirectUrl;
    /**
     * Raw map. HttpUrlConnectionInterceptor stores only the first value of each header whose value
     * list is non-empty.
     */
    public HashMap headers;
    public long contentLength;
    public int port = -1;

    public final String getBody() {
        return body;
    }

    public final String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Hands back the raw HashMap through an unchecked conversion, so the entry types are whatever
     * the setter stored.
     */
    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final long getContentLength() {
        return contentLength;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final int getPort() {
        return port;
    }

    public final void setBody(final String body) {
        this.body = body;
    }

    public final void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public final void setHeaders(final HashMap headers) {
        this.headers = headers;
    }

    public final void setContentLength(final long contentLength) {
        this.contentLength = contentLength;
    }

    public final void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setPort(final int port) {
        this.port = port;
    }
}
