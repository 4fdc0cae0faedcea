/*
 * Reports every completed request to CatReporter with status, body sizes and duration, then throws
 * ReportException for any non-2xx status. Successful responses are rebuilt around a buffered copy
 * of the body.
 */
package com.sankuai.sailor.infra.base.network.interceptor.okhttp3;

import com.sankuai.sailor.infra.base.network.cat.CatReporter;
import com.sankuai.sailor.infra.base.network.cat.ReportException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class CatReportInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        final int STATUS_CODE_OK = 200;
        final long beginTime = System.currentTimeMillis();
        int request_body_size = request.body() == null ? 0 : (int) request.body().contentLength();
        String url = request.url().toString();
        Response response = chain.proceed(request);
        int statusCode = response.code();
        int respCode = statusCode;
        boolean statusError = statusCode / 100 != STATUS_CODE_OK / 100;
        byte[] body = null;
        if (response.body() != null) {
            // bytes() reads the whole body into memory and consumes it, so the response is rebuilt
            // with a new ResponseBody at the end.
            body = response.body().bytes();
        } else if (!statusError) {
            // A 2xx response with no body is reported as -5 but still returned.
            respCode = -5;
        }
        int duration = (int) (System.currentTimeMillis() - beginTime);
        int responseBodySize = body == null ? 0 : body.length;
        CatReporter.getInstance().report(beginTime, url, respCode, request_body_size, responseBodySize, duration);
        // The throw comes after reporting, so a 404 is logged as 404 and then fails with Http
        // status code 404.
        if (statusError) {
            throw new ReportException("Http status code " + respCode);
        }
        if (body == null) {
            return response;
        }
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build();
    }
}
