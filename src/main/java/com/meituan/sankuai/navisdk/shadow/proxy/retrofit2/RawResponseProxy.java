package com.meituan.sankuai.navisdk.shadow.proxy.retrofit2;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.sankuai.meituan.retrofit2.o0;
import com.sankuai.meituan.retrofit2.raw.c;

import java.io.InputStream;
import java.util.List;

@Keep
public final class RawResponseProxy {
    public c rawResponse;

    public RawResponseProxy(c rawResponse) {
        this.rawResponse = rawResponse;
    }

    public o0 body() {
        return rawResponse.body();
    }

    /**
     * Starts from body().k() and sets in as the new source. rawResponse itself is not modified, so
     * use Builder to attach the result.
     */
    public o0 buildResponse(InputStream in) {
        o0.a_2 builder = body().k();
        builder.b(in);
        return builder.a();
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
        private final c.a_2 builder;

        public Builder(RawResponseProxy rawResponse) {
            builder = new c.a_2(rawResponse.rawResponse);
        }

        public Builder body(o0 body) {
            builder.b(body);
            return this;
        }

        public RawResponseProxy build() {
            return new RawResponseProxy(builder.c());
        }

    }


}
