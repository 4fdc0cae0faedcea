package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * A converted response: the raw response with its body turned into T.
 */
public final class Response<T> {
    public final RawResponse rawResponse;
    public final T body;

    public Response(RawResponse rawResponse, T body) {
        this.rawResponse = rawResponse;
        this.body = body;
    }

    /**
     * The answer's HTTP status: an answer whose code nvnetwork's ResponseCodeInterceptor moved out of HTTP's range
     * (isBodyCode) was a 200, and its callers read the code in its body.
     */
    public final int code() {
        int code = rawResponse.code();
        return isBodyCode(code) ? 200 : code;
    }

    /** A 2xx code. */
    public final boolean isSuccessful() {
        int code = code();
        return code >= 200 && code < 300;
    }

    /**
     * A code outside 0..9999 is no HTTP status but a 200 JSON answer's own body code, moved there by
     * nvnetwork's ResponseCodeInterceptor (body code 0 gives 10000, 401 gives 10401, -1 gives -10001, none -99998).
     */
    public static boolean isBodyCode(int code) {
        return code >= 10000 || code <= -10000;
    }

    public final List<Header2> headers() {
        return rawResponse.headers();
    }

    public final T body() {
        return body;
    }

    /** Same as body(). */
    public final T a() {
        return body;
    }

    /** Same as code(). */
    public final int b() {
        return code();
    }

    /** Same as headers(). */
    public final List<Header2> e() {
        return headers();
    }

    /** Same as isSuccessful(). */
    public final boolean f() {
        return isSuccessful();
    }
}
