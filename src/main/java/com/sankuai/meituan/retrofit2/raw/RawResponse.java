package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.ResponseBody2;

import java.util.ArrayList;
import java.util.List;

/**
 * A response as the transport gives it, before the body is converted.
 */
public interface RawResponse {
    String url();

    int code();

    String reason();

    List<Header2> headers();

    ResponseBody2 body();

    /** A response with these parts. */
    static RawResponse of(final String url, final int code, final String reason, final List<Header2> headers,
                          final ResponseBody2 body) {
        return new RawResponse() {
            @Override
            public String url() {
                return url;
            }

            @Override
            public int code() {
                return code;
            }

            @Override
            public String reason() {
                return reason;
            }

            @Override
            public List<Header2> headers() {
                return headers;
            }

            @Override
            public ResponseBody2 body() {
                return body;
            }
        };
    }

    /** Makes a response from another one, with its code, headers or body changed. */
    final class Builder {
        String url;
        int code;
        String reason;
        final List<Header2> headers = new ArrayList<>();
        ResponseBody2 body;

        public Builder(RawResponse response) {
            if (response != null) {
                this.url = response.url();
                this.code = response.code();
                this.reason = response.reason();
                if (response.headers() != null) {
                    this.headers.addAll(response.headers());
                }
                this.body = response.body();
            }
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        /** Drops every header of that name, ignoring case. */
        public Builder removeHeader(String name) {
            for (int i = headers.size() - 1; i >= 0; i--) {
                if (headers.get(i).name.equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new Header2(name, value));
            return this;
        }

        public Builder body(ResponseBody2 body) {
            this.body = body;
            return this;
        }

        public RawResponse build() {
            return of(url, code, reason, new ArrayList<>(headers), body);
        }
    }
}
