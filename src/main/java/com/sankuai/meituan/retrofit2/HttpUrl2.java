package com.sankuai.meituan.retrofit2;

import java.util.List;

import okhttp3.HttpUrl;

/**
 * An http or https URL, parsed and built by okhttp's HttpUrl.
 */
public final class HttpUrl2 {
    public final HttpUrl url;

    HttpUrl2(HttpUrl url) {
        this.url = url;
    }

    /** Null when the string is no http or https URL. */
    public static HttpUrl2 parse(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl2(parsed);
    }

    public final String host() {
        return url.host();
    }

    public final List<String> pathSegments() {
        return url.pathSegments();
    }

    /** The link resolved against this URL; null when it gives no http or https URL. */
    public final HttpUrl2 resolve(String link) {
        HttpUrl resolved = url.resolve(link);
        return resolved == null ? null : new HttpUrl2(resolved);
    }

    public final Builder newBuilder() {
        return new Builder(url.newBuilder());
    }

    @Override
    public final String toString() {
        return url.toString();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof HttpUrl2 && ((HttpUrl2) other).url.equals(url);
    }

    @Override
    public final int hashCode() {
        return url.hashCode();
    }

    public static final class Builder {
        final HttpUrl.Builder builder;

        Builder(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public final Builder host(String host) {
            builder.host(host);
            return this;
        }

        public final Builder addQueryParameter(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public final Builder addEncodedQueryParameter(String name, String value) {
            builder.addEncodedQueryParameter(name, value);
            return this;
        }

        public final HttpUrl2 build() {
            return new HttpUrl2(builder.build());
        }
    }
}
