package com.sankuai.meituan.mapfoundation.starship;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.g0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;

/**
 * Per-request state handed to a ChainHandler. request and rawResponse are replaced each time
 * applyRequest runs.
 */
public final class RequestChain {
    public g0 request;

    public final Interceptor.a_2 chain;
    public final RequestInfo requestInfo;
    public com.sankuai.meituan.retrofit2.raw.c rawResponse;

    public RequestChain(g0 request, Interceptor.a_2 chain) {
        this.request = request;
        this.chain = chain;
        this.requestInfo = new RequestInfo(request);
    }

    public final RequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    /**
     * Builds on the rawResponse from the last applyRequest and overlays the handler's code,
     * headers and body.
     */
    public final com.sankuai.meituan.retrofit2.raw.b toRawResponse(Response2 response) {
        com.sankuai.meituan.retrofit2.raw.c.a_2 builder = new com.sankuai.meituan.retrofit2.raw.c.a_2(this.rawResponse);
        builder.d(response.code());
        for (String key : (Set<String>) response.headers().keySet()) {
            builder.e(key);
            builder.a(key, (String) response.headers().get(key));
        }
        if (response.body() != null) {
            builder.b(new ResponseBodyWrapper(response));
        }
        return builder.c();
    }

    /**
     * Rebuilds the request from requestInfo, so a handler's edits to its header and query maps
     * take effect.
     */
    public final StarShipResponse applyRequest(RequestInfo requestInfo) throws IOException {
        g0 request1 = this.request;
        g0.a_2 builder = request1.i();
        for (String str : (Set<String>) requestInfo.getHeaders().keySet()) {
            builder.g(str);
            builder.a(str, (String) requestInfo.getHeaders().get(str));
        }
        // The original query is cleared, so only keys left in requestInfo's query map are sent.
        // Form fields that RequestInfo copied there are appended too.
        Uri.Builder clearQuery = Uri.parse(request1.l()).buildUpon().clearQuery();
        for (String str2 : (Set<String>) requestInfo.getQueryParams().keySet()) {
            clearQuery.appendQueryParameter(str2, (String) requestInfo.getQueryParams().get(str2));
        }
        builder.i(clearQuery.toString());
        if (requestInfo.getBody() != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                requestInfo.getBody().writeTo(byteArrayOutputStream);
                builder.b(com.bumptech.glide.load.model.p.g(requestInfo.getBody().getContentType(), byteArrayOutputStream.toByteArray()));
                byteArrayOutputStream.close();
            } catch (IOException unused) {
            }
        }
        this.request = builder.c();
        this.rawResponse = this.chain.proceed(this.request);
        return new StarShipResponse(this.rawResponse);
    }
}
