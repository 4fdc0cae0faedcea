package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.InputStream;
import java.util.List;

@Keep
public final class RawResponseProxy {
    public RawResponse rawResponse;

    public RawResponseProxy(RawResponse rawResponse) {
        this.rawResponse = rawResponse;
    }

    public ResponseBody2 body() {
        return rawResponse.body();
    }

    /**
     * Starts from body().k() and sets in as the new source. rawResponse itself is not modified, so
     * use Builder to attach the result.
     */
    public ResponseBody2 buildResponse(InputStream in) {
        ResponseBody2.Builder builder = body().newBuilder();
        builder.source(in);
        return builder.build();
    }

    @Nullable
    public List<HeaderProxy> headers() {
       return HeaderProxy.getHeaders(rawResponse);
    }
    /**
     * Seeded from an existing raw response. body() swaps in a new body, e.g. one from
     * buildResponse.
     */
    @Keep
    public static final class Builder {
        private final RawResponse.Builder builder;

        public Builder(RawResponseProxy rawResponse) {
            builder = new RawResponse.Builder(rawResponse.rawResponse);
        }

        public Builder body(ResponseBody2 body) {
            builder.body(body);
            return this;
        }

        public RawResponseProxy build() {
            return new RawResponseProxy(builder.build());
        }

    }


}
