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
        // The request sent is this rebuilt copy, not chain.request().
        Request.Builder newBuilder = chain.request().newBuilder();
        // Tagged before proceeding so the failure path can read network_tunnel from the same
        // context.
        RequestContext tagRequestContext = OkHttpUtil.tagRequestContext();
        Request build = newBuilder.build();
        build.url().url().toString();
        OkHttpUtil.checkScheme(build.url().url().getProtocol());
        System.currentTimeMillis();
        if (build.body() != null) {
            build.body().contentLength();
        }
        OkHttpUtil.countHeaderBytes(build.headers());
        int length = build.url().toString().getBytes().length;
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            Response process = chain.proceed(build);
            System.currentTimeMillis();
            HashMap<String, Integer> hashMap = OkHttpErrorCodes.exceptionCodes;
            return process;
        } catch (Exception e) {
            System.currentTimeMillis();
            try {
                stringWriter = new StringWriter();
                printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);
                int errorCode = OkHttpErrorCodes.getErrorCode(e);
                // cancellations and interrupts are reported under one code
                if (errorCode == -596 || errorCode == -597 || errorCode == -513) {
                    errorCode = 10000;
                }
                String stringWriter2 = stringWriter.toString();
                String sb = "url:" + build.url().toString() + ",code:" + errorCode + ", " + stringWriter2;
                DnsCache.getInstance().lookupCachedHost(build.url().host());
                HashMap hashMap2 = DnsMetricsInterceptor.buildDnsParams(DnsRequest.current());
                // Only timeouts, unknown hosts, refused connections, handshake failures and other
                // socket errors put the URL and stack trace into the params; -595 is excluded.
                if (errorCode == -509 || errorCode == -510 || errorCode == -503 || errorCode == -552 || errorCode == -501) {
                    hashMap2.put("exception", sb);
                }
                hashMap2.put("network_tunnel", OkHttpUtil.getNetworkTunnel(tagRequestContext));
                String json = this.gson.toJson(hashMap2);
                // The DNS record is cleared before the original exception is rethrown.
                DnsRequest.clearCurrent();
                throw e;
            } catch (Throwable th) {
                try {
                    if (stringWriter != null) {
                        stringWriter.close();
                    }
                    if (printWriter != null) {
                        printWriter.close();
                    }
                } catch (Throwable th2) {
                }
                throw th;
            }
        }
    }
}
