/*
 * Strips the yodaReady, yodaVersion and x-mapi-yoda-clear headers from a request whose
 * x-mapi-yoda-clear header is exactly "true". It rebuilds the request with the remaining headers,
 * passes it on, and maps the response through YodaClearResponseMapper.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;

import java.util.HashMap;

import rx.Observable;

/**
 * MApi 拦截器：当请求 header 中 x-mapi-yoda-clear 为 "true" 时，去除请求中 yoda 相关的 header。
 */
public final class ClearYodaHeaderInterceptor implements RxInterceptor {
    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {
        Request request = chain.request();
        try {
            HashMap<String, String> headers = request.headers();
            // The match is case-sensitive, so a value of "TRUE", a missing header or a null header
            // map leaves the request as it is.
            if (headers != null && "true".equals(headers.get("x-mapi-yoda-clear"))) {
                headers.remove("yodaReady");
                headers.remove("yodaVersion");
                headers.remove("x-mapi-yoda-clear");

                request = request.newBuilder()
                        .headers(headers)
                        .build();
            }
        } catch (Throwable t) {
            MApiLogger.error("failed.clear.yoda.header", "[YODA-CLEAR] failed clear yoda header.", t);
            // On any failure the request falls back to the one the chain supplied, so the call
            // still goes ahead.
            request = chain.request();
        }
        return chain.proceed(request).map(new YodaClearResponseMapper());
    }
}
