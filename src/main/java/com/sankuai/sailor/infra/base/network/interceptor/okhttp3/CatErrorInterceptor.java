/*
 * Reports a request to CatReporter only when proceeding throws, with the code from CatNetError, a
 * response size of zero and the elapsed milliseconds, then rethrows the same exception.
 */
package com.sankuai.sailor.infra.base.network.interceptor.okhttp3;

import com.sankuai.sailor.infra.base.network.cat.CatNetError;
import com.sankuai.sailor.infra.base.network.cat.CatReporter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CatErrorInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long beginTime = System.currentTimeMillis();
        // contentLength() is -1 when the length is unknown, and that -1 is reported as the body
        // size; larger values are truncated by the int cast.
        int request_body_size = request.body() == null ? 0 : (int) request.body().contentLength();
        String url = request.url().toString();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            int statusCode = CatNetError.getErrorCode(e);
            int duration = (int) (System.currentTimeMillis() - beginTime);
            CatReporter.getInstance().report(beginTime, url, statusCode, request_body_size, 0, duration);
            throw e;
        }
    }
}
