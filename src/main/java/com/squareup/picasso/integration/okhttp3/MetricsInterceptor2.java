/*
 * OkHttp interceptor that rebuilds the request from a builder copy, tags the current
 * RequestContext and returns the response as is when the call succeeds. On failure it captures the
 * stack trace, maps the exception to a number with OkHttpErrorCodes, builds the DNS map shared
 * with DnsMetricsInterceptor, adds URL, code and trace for a few codes, serializes it and calls
 * DnsRequest.clearCurrent(). The original exception is always rethrown after the trace writers are
 * closed.
 */
package com.squareup.picasso.integration.okhttp3;

import com.google.gson.Gson;
import com.meituan.android.httpdns.DnsRequest;
import com.meituan.metrics.util.RequestContext;
import com.sankuai.meituan.common.net.DnsCache;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class MetricsInterceptor2 implements Interceptor {
    public final Gson gson = new Gson();

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();
        RequestContext tagRequestContext = OkHttpUtil.tagRequestContext();
        Request request = newBuilder.build();
        request.url().url().toString();
        OkHttpUtil.checkScheme(request.url().url().getProtocol());
        System.currentTimeMillis();
        if (request.body() != null) {
            request.body().contentLength();
        }
        OkHttpUtil.countHeaderBytes(request.headers());
        int length = request.url().toString().getBytes().length;
        // Declared outside the try so the closing catch can reach whichever writers were created.
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            Response response = chain.proceed(request);
            System.currentTimeMillis();
            HashMap<String, Integer> hashMap = OkHttpErrorCodes.exceptionCodes;
            return response;
        } catch (Exception e) {
            System.currentTimeMillis();
            try {
                stringWriter = new StringWriter();
                printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);
                int errorCode = OkHttpErrorCodes.getErrorCode(e);
                // cancellations and interrupts are reported under one code
                if (errorCode == -596 || errorCode == -597 || errorCode == -513) {
                    // Example: a plain IOException with message "Canceled" maps to -596 in
                    // getErrorCode and becomes 10000 here, while -595 for a closed socket keeps
                    // its own value.
                    errorCode = 10000;
                }
                String stackTrace = stringWriter.toString();
                String exceptionInfo = "url:" + request.url().toString() + ",code:" + errorCode + ", " + stackTrace;
                DnsCache.getInstance().lookupCachedHost(request.url().host());
                HashMap dnsParams = DnsMetricsInterceptor.buildDnsParams(DnsRequest.current());
                // Only SocketException, ConnectException, SocketTimeoutException,
                // UnknownHostException and SSLHandshakeException (exact classes) carry the
                // exception text; other failures report just the DNS and tunnel fields.
                if (errorCode == -509 || errorCode == -510 || errorCode == -503 || errorCode == -552 || errorCode == -501) {
                    dnsParams.put("exception", exceptionInfo);
                }
                dnsParams.put("network_tunnel", OkHttpUtil.getNetworkTunnel(tagRequestContext));
                String json = this.gson.toJson(dnsParams);
                DnsRequest.clearCurrent();
                throw e;
            } catch (Throwable error) {
                try {
                    if (stringWriter != null) {
                        stringWriter.close();
                    }
                    if (printWriter != null) {
                        printWriter.close();
                    }
                } catch (Throwable closeError) {
                }
                throw error;
            }
        }
    }
}
