package com.dianping.nvnetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Result of one request: status, body bytes, headers, error and where it came from. */
public class NetworkResponse {

    private final int statusCode;
    private final byte[] result;
    private final HashMap<String, String> headers;
    private final Object error;
    private final int errorCode;
    private final boolean fromCache;
    private final boolean cacheValid;
    private final long cacheTime;
    private final boolean cancelled;
    /** Tunnel, network type, server address, source stage and extra text, set by the tunnel that ran it. */
    public int tunnel;
    public int type;
    public String ip;
    public int source;
    public String extra;

    public NetworkResponse(Builder builder) {
        this.statusCode = builder.statusCode;
        this.result = builder.result;
        this.headers = builder.headers != null ? builder.headers : new HashMap<String, String>();
        this.error = builder.error;
        this.errorCode = builder.errorCode;
        this.fromCache = builder.fromCache;
        this.cacheValid = builder.cacheValid;
        this.cacheTime = builder.cacheTime;
        this.cancelled = builder.cancelled;
        this.tunnel = builder.tunnel;
        this.type = builder.type;
        this.ip = builder.ip;
        this.source = builder.source;
        this.extra = builder.extra;
    }

    /** A builder holding a copy of this response, tunnel facts included. */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public int statusCode() {
        return statusCode;
    }

    /** A 2xx status with no error. */
    public boolean isSuccess() {
        return statusCode / 100 == 2 && error == null;
    }

    public byte[] result() {
        return result;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    /** The headers as a list of name/value pairs. */
    public List<NetworkHeader> networkHeaders() {
        List<NetworkHeader> list = new ArrayList<>(headers.size());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            list.add(new NetworkHeader(header.getKey(), header.getValue()));
        }
        return list;
    }

    public Object error() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isCache() {
        return fromCache;
    }

    public boolean isCacheValid() {
        return cacheValid;
    }

    public long cacheTime() {
        return cacheTime;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public static final class Builder {
        int statusCode;
        byte[] result;
        HashMap<String, String> headers;
        Object error;
        int errorCode;
        boolean fromCache;
        boolean cacheValid;
        long cacheTime;
        boolean cancelled;
        int tunnel;
        int type;
        String ip;
        int source;
        String extra;

        public Builder() {
        }

        public Builder(NetworkResponse response) {
            this.statusCode = response.statusCode;
            this.result = response.result;
            this.headers = response.headers;
            this.error = response.error;
            this.errorCode = response.errorCode;
            this.fromCache = response.fromCache;
            this.cacheValid = response.cacheValid;
            this.cacheTime = response.cacheTime;
            this.cancelled = response.cancelled;
            this.tunnel = response.tunnel;
            this.type = response.type;
            this.ip = response.ip;
            this.source = response.source;
            this.extra = response.extra;
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder error(Object error) {
            this.error = error;
            return this;
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder fromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public Builder cacheValid(boolean cacheValid) {
            this.cacheValid = cacheValid;
            return this;
        }

        public Builder cacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder cancelled(boolean cancelled) {
            this.cancelled = cancelled;
            return this;
        }

        public NetworkResponse build() {
            return new NetworkResponse(this);
        }
    }
}
