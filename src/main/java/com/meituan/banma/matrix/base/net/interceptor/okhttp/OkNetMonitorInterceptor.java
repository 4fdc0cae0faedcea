/*
 * Reports OkHttp calls that end in an exception to NetCatService: the URL, an error code from
 * BanmaNetError.getExceptionCode, the request size, a response size of 0 and the elapsed time. The
 * same exception is then rethrown. Successful responses pass through without a report.
 */
package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import com.meituan.banma.matrix.base.net.BanmaNetError;
import com.meituan.banma.matrix.base.net.exception.FilterCatException;
import com.meituan.banma.matrix.utils.NetCatService;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkNetMonitorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        long start = System.currentTimeMillis();
        // contentLength() gives -1 when the length is unknown, and that value is what gets
        // reported.
        int requestSize = originRequest.body() == null ? 0 : (int) originRequest.body().contentLength();
        String url = originRequest.url().toString();
        try {
            Response response = chain.proceed(originRequest);
            return response;
        } catch (Exception e) {
            // A FilterCatException is rethrown without any report.
            if (e instanceof FilterCatException) {
                throw e;
            }
            NetCatService.getInstance().report(start, url, BanmaNetError.getExceptionCode(e), requestSize, 0, (int) (System.currentTimeMillis() - start));
            throw e;
        }
    }
}
