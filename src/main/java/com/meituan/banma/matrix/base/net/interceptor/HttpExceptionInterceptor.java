/*
 * Turns any response whose status is outside 200–299 into a thrown HttpException, so callers only
 * ever receive 2xx responses.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import com.meituan.banma.matrix.base.net.exception.HttpException;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class HttpExceptionInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        RawResponse response = chain.proceed(chain.request());

        int code = response.code();

        // For example, a 304 or a 404 throws, with the message "Http status code 404" and
        // statusCode 404.
        if (code < 200 || code > 299) {
            String detailMessage = "Http status code ";
            throw new HttpException(detailMessage + code, code);
        }

        return response;
    }
}
