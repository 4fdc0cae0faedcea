/*
 * OkHttp interceptor that tags the current RequestContext, sends the request on unchanged and
 * returns the response untouched. After the response arrives it builds a map of DNS event info and
 * network tunnel and serializes it with Gson. It reads DnsRequest.current() before calling
 * DnsRequest.clearCurrent(), so the map is built from the request state before that state is
 * cleared.
 */
package com.squareup.picasso.integration.okhttp3;

import com.google.gson.Gson;
import com.meituan.android.httpdns.DnsRequest;
import com.meituan.metrics.util.RequestContext;
import com.sankuai.meituan.common.net.DnsCache;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DnsMetricsInterceptor implements Interceptor {
    public final Gson gson = new Gson();

    /**
     * Starts from a map holding channel=mtpicasso and adds dns_event only when a DnsRequest is
     * given, so null yields just the channel entry. MetricsInterceptor2 reuses this on its failure
     * path.
     */
    public static HashMap buildDnsParams(DnsRequest dnsRequest) {
        HashMap params = com.alibaba.android.bindingx.core.internal.b.mapOf("channel", "mtpicasso");
        if (dnsRequest != null) {
            params.put("dns_event", dnsRequest.getEventInfo());
        }
        return params;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // Tagged before proceeding and kept in a local, so the same context can be asked for the
        // tunnel once the call returns.
        RequestContext tagRequestContext = OkHttpUtil.tagRequestContext();
        Request request = chain.request();
        request.url().url().toString();
        OkHttpUtil.checkScheme(request.url().url().getProtocol());
        System.currentTimeMillis();
        if (request.body() != null) {
            request.body().contentLength();
        }
        OkHttpUtil.countHeaderBytes(request.headers());
        int length = request.url().toString().getBytes().length;
        // Any exception from proceed propagates directly, so no DNS map is built and
        // clearCurrent() is not reached on failure.
        Response response = chain.proceed(request);
        System.currentTimeMillis();
        int code = response.code();
        ResponseBody body = response.body();
        if (body == null && 2 == code / 100) {
            code = -999;
        }
        if (body != null && body.contentLength() == 0L) {
            int codeClass = code / 100;
        }
        OkHttpUtil.countHeaderBytes(response.headers());
        DnsCache.getInstance().lookupCachedHost(request.url().host());
        // Must run before DnsRequest.clearCurrent() below, since it reads the current DnsRequest
        // that the later call clears.
        HashMap dnsParams = buildDnsParams(DnsRequest.current());
        dnsParams.put("network_tunnel", OkHttpUtil.getNetworkTunnel(tagRequestContext));
        String json = this.gson.toJson(dnsParams);
        DnsRequest.clearCurrent();
        return response;
    }
}
