package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CachePolicy;

import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

/** One request of the network stack: method, URL, headers, body stream and cache use. */
public class Request {

    private final String id;
    private final String url;
    private final String method;
    private final HashMap<String, String> headers;
    private final InputStream input;
    private final CachePolicy cachePolicy;
    private final String cacheKey;
    private final Object tag;
    private final boolean forceQuic;
    private final boolean postFailOver;
    private final String catCommand;
    private final String ipUrl;

    public Request(Builder builder) {
        this.id = builder.id != null ? builder.id : UUID.randomUUID().toString();
        this.url = builder.url;
        this.method = builder.method != null ? builder.method : (builder.input != null ? "POST" : "GET");
        this.headers = builder.headers != null ? builder.headers : new HashMap<String, String>();
        this.input = builder.input;
        this.cachePolicy = builder.cachePolicy != null ? builder.cachePolicy : CachePolicy.DISABLED;
        this.cacheKey = builder.cacheKey;
        this.tag = builder.tag;
        this.forceQuic = builder.forceQuic;
        this.postFailOver = builder.postFailOver;
        this.catCommand = builder.catCommand;
        this.ipUrl = builder.ipUrl;
    }

    public String id() {
        return id;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public InputStream input() {
        return input;
    }

    public CachePolicy cacheType() {
        return cachePolicy;
    }

    public CachePolicy cachePolicy() {
        return cachePolicy;
    }

    public String cacheKey() {
        return cacheKey;
    }

    public Object tag() {
        return tag;
    }

    public boolean isForceQuic() {
        return forceQuic;
    }

    /** Whether a failed POST may be sent again over another tunnel. */
    public boolean isPostFailOver() {
        return postFailOver;
    }

    /** The command name the request's monitor report uses instead of its URL path. */
    public String catCommand() {
        return catCommand;
    }

    /** Key of this request's timing record in TimingRegistry. */
    public String getTraceKey() {
        return id;
    }

    /** The URL with a failover address in place of the host; null sends to url(). */
    public String ipUrl() {
        return ipUrl;
    }

    public Builder newBuilder() {
        Builder b = new Builder();
        b.id = id;
        b.url = url;
        b.method = method;
        b.headers = new HashMap<>(headers);
        b.input = input;
        b.cachePolicy = cachePolicy;
        b.cacheKey = cacheKey;
        b.tag = tag;
        b.forceQuic = forceQuic;
        b.postFailOver = postFailOver;
        b.catCommand = catCommand;
        b.ipUrl = ipUrl;
        return b;
    }

    public static final class Builder {
        String id;
        String url;
        String method;
        HashMap<String, String> headers;
        InputStream input;
        CachePolicy cachePolicy;
        String cacheKey;
        Object tag;
        boolean forceQuic;
        boolean postFailOver;
        String catCommand;
        String ipUrl;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder addHeaders(String name, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(name, value);
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Builder cachePolicy(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            return this;
        }

        public Builder cacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder forceQuic(boolean forceQuic) {
            this.forceQuic = forceQuic;
            return this;
        }

        public Builder isPostFailOver(boolean postFailOver) {
            this.postFailOver = postFailOver;
            return this;
        }

        public Builder catCommand(String catCommand) {
            this.catCommand = catCommand;
            return this;
        }

        public Builder ipUrl(String ipUrl) {
            this.ipUrl = ipUrl;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
