/*
 * Logs each request's url and body together with the response code and body, and reports the url
 * to DnsReporter. It then returns a copy of the response whose body is rebuilt from the text it
 * read.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.ResponseBody2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.sailor.infra.base.network.cat.DnsReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LoganInterceptor extends BaseBodyInterceptor implements Interceptor {
    private String buildLog(String url, String params, int httpStatus, String result) {
        StringBuilder sb = new StringBuilder();
        sb.append("request:[");
        sb.append("url:");
        sb.append(url);
        sb.append(",\n");
        sb.append("body:");
        sb.append(params);
        sb.append("]");
        sb.append(",\n");

        sb.append("response");
        sb.append("[");
        sb.append("code:").append(httpStatus);
        sb.append(",\n");
        sb.append("body:").append(result);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the body to memory and decodes it as UTF-8 whatever its content type; a null body or
     * any write failure gives an empty string.
     */
    private String readRequestParams(RequestBody2 requestBody) {
        if (requestBody == null) {
            return "";
        }

        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            requestBody.writeTo(byteArrayOutputStream);
            return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

    private RawResponse recordLogan(Interceptor.Chain chain) throws IOException {
        Request2 request = chain.request();
        RawResponse response = chain.proceed(request);

        // Read only after the response arrives; an exception from proceed propagates and nothing
        // is logged.
        String params = readRequestParams(request.body());
        ResponseBody2 body = response.body();
        // string() consumes the body, so it is rebuilt from result below; a null body logs null
        // and leaves the copy with a null body.
        String result = body != null ? body.string() : null;

        logan(request.url(), params, response.code(), result);

        reportDNS(request.url());

        RawResponse.Builder builder = new RawResponse.Builder(response);
        ResponseBody2 modifiedBody = createResponseBody(response.body(), result);
        builder.body(modifiedBody);

        return builder.build();
    }

    private void reportDNS(String url) {
        DnsReporter.reportDns(url);
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        return recordLogan(chain);
    }

    /**
     * All throwables are swallowed so a logging failure never fails the request.
     */
    public void logan(String url, String params, int httpStatus, String result) {
        try {
            com.dianping.codelog.Utils.SLLogger.info("SailorNet", buildLog(url, params, httpStatus, result));
        } catch (Throwable ignored) {
        }
    }
}
