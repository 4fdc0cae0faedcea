package com.sankuai.sailor.infra.base.network.interceptor;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.g0;
import com.sankuai.meituan.retrofit2.h0;
import com.sankuai.meituan.retrofit2.o0;
import com.sankuai.meituan.retrofit2.raw.c;
import com.sankuai.sailor.infra.base.network.cat.DnsReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Logs each request and response and reports DNS. The response body is read to a string for the
 * log, then rebuilt from that string for the returned response.
 */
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
     * Writes the request body into memory as UTF-8 for logging. A null body or any write failure
     * yields an empty string.
     */
    private String readRequestParams(h0 requestBody) {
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

    private c recordLogan(Interceptor.a_2 chain) throws IOException {
        g0 request = chain.request();
        // Proceeds first, so only requests that get a response are logged. Exceptions from proceed
        // propagate with nothing logged.
        c response = chain.proceed(request);

        String params = readRequestParams(request.a());
        o0 body = response.body();
        // With a null body, the log shows "null" and the body is returned as null.
        String result = body != null ? body.p() : null;

        logan(request.l(), params, response.code(), result);

        reportDNS(request.l());

        c.a_2 builder = new c.a_2(response);
        o0 modifiedBody = createResponseBody(response.body(), result);
        builder.b(modifiedBody);

        return builder.c();
    }

    private void reportDNS(String url) {
        DnsReporter.reportDns(url);
    }

    @Override
    public c intercept(Interceptor.a_2 chain) throws IOException {
        return recordLogan(chain);
    }

    /**
     * Logging failures are swallowed so they never break the request.
     */
    public void logan(String url, String params, int httpStatus, String result) {
        try {
            com.dianping.codelog.Utils.a_2.B("SailorNet", buildLog(url, params, httpStatus, result));
        } catch (Throwable ignored) {
        }
    }
}
