package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.List;

/**
 * A request as it goes to the transport: url, method, headers and body.
 */
public final class Request2 {
    public final String url;
    public final String method;
    public final List<Header2> headers;
    public final RequestBody2 body;
    public final boolean isStreaming;

    Request2(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new ArrayList<Header2>(builder.headers);
        this.body = builder.body;
        this.isStreaming = builder.isStreaming;
    }

    public final String url() {
        return url;
    }

    public final String method() {
        return method;
    }

    public final List<Header2> headers() {
        return headers;
    }

    /** The value of the first header of that name, ignoring case; null if there is none. */
    public final String header(String name) {
        for (Header2 header : headers) {
            if (header.name.equalsIgnoreCase(name)) {
                return header.value;
            }
        }
        return null;
    }

    public final RequestBody2 body() {
        return body;
    }

    public final boolean isStreaming() {
        return isStreaming;
    }

    public final Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        String url;
        String method = "GET";
        List<Header2> headers = new ArrayList<>();
        RequestBody2 body;
        boolean isStreaming;

        public Builder() {
        }

        Builder(Request2 request) {
            this.url = request.url;
            this.method = request.method;
            this.headers.addAll(request.headers);
            this.body = request.body;
            this.isStreaming = request.isStreaming;
        }

        public final Builder url(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        public final Builder get() {
            this.method = "GET";
            this.body = null;
            return this;
        }

        public final Builder method(String method, RequestBody2 body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public final Builder body(RequestBody2 body) {
            this.body = body;
            return this;
        }

        public final Builder streaming(boolean isStreaming) {
            this.isStreaming = isStreaming;
            return this;
        }

        public final Builder headers(List<Header2> headers) {
            this.headers = headers == null ? new ArrayList<Header2>() : new ArrayList<>(headers);
            return this;
        }

        public final Builder addHeader(String name, String value) {
            this.headers.add(new Header2(name, value));
            return this;
        }

        public final Builder header(String name, String value) {
            removeHeader(name);
            this.headers.add(new Header2(name, value));
            return this;
        }

        public final Builder removeHeader(String name) {
            for (int i = this.headers.size() - 1; i >= 0; i--) {
                if (this.headers.get(i).name.equalsIgnoreCase(name)) {
                    this.headers.remove(i);
                }
            }
            return this;
        }

        public final Request2 build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request2(this);
        }
    }
}
