/*
 * Contract for issuing HTTP calls. The synchronous get, post and postWithHeaders return a decoded
 * body, or a Result holding headers and body. getAsync and postAsync report through Callback
 * instead, and cancel stops a pending async call. RetrofitNetworkChannel implements it, and
 * NetworkChannelFactory hands out shared instances.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.mapsdk.api.module.http.HttpModule;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public interface NetworkChannel {
    Object post(String url, Map headers, Map queryParams, RequestInfo.BodyHolder body, Class responseCls) throws IOException;

    void postAsync(String url, Map headers, Map queryParams, RequestInfo.BodyHolder body, Callback callback);

    Result postWithHeaders(String url, Map headers, Map queryParams, RequestInfo.BodyHolder body) throws IOException;

    /**
     * Pairs flattened response headers with a decoded body. The cast to T is unchecked because of
     * erasure, so a wrong T only fails where getBody's result is used.
     */
    final class Result<T> {
        public final HashMap headers;
        public final T body;

        public Result(HashMap headers, Object body) {
            this.headers = headers;
            this.body = (T) body;
        }

        public final Map<String, Object> getHeaders() {
            return this.headers;
        }

        public final T getBody() {
            return this.body;
        }
    }

    /**
     * dispatchResponse reads T from the implementing class's generic interface to decide how the
     * body is decoded.
     */
    interface Callback<T> {
        void onFailure(Exception exception);

        void onResponse(int code, Map<String, Object> headers, T body);
    }

    <T> T get(String url, Map<String, Object> headers, Map<String, Object> queryParams, Class<T> responseClass) throws IOException;

    void cancel(HttpModule.RequestCallback callback);

    <T> void getAsync(String url, Map<String, Object> headers, Map<String, Object> queryParams, Callback<T> callback);
}
