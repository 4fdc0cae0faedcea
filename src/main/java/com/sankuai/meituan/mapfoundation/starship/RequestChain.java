/*
 * Lets a ChainHandler inspect and rewrite a request inside StarShipInterceptor. The handler edits
 * the RequestInfo snapshot, then calls applyRequest to rebuild the request from it and send it
 * down the interceptor chain. The Response2 the handler returns is merged by toRawResponse into
 * the last raw response. toRawResponse starts from rawResponse, which only applyRequest sets, so
 * applyRequest has to run first.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

public final class RequestChain {
    public Request2 request;

    public final Interceptor.Chain chain;
    public final RequestInfo requestInfo;
    public RawResponse rawResponse;

    public RequestChain(Request2 request, Interceptor.Chain chain) {
        this.request = request;
        this.chain = chain;
        // The snapshot is taken once from the incoming request; later applyRequest calls do not
        // refresh it.
        this.requestInfo = new RequestInfo(request);
    }

    public final RequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    public final RawResponse toRawResponse(Response2 response) {
        RawResponse.Builder builder = new RawResponse.Builder(this.rawResponse);
        builder.code(response.code());
        // Each header in the handler's response replaces any existing value of that name, while
        // headers it does not list are kept from the raw response.
        for (String key : (Set<String>) response.headers().keySet()) {
            builder.removeHeader(key);
            builder.addHeader(key, (String) response.headers().get(key));
        }
        // A handler body is wrapped so the raw response reads it through Response2.Body.
        if (response.body() != null) {
            builder.body(new ResponseBodyWrapper(response));
        }
        return builder.build();
    }

    /**
     * Rebuilds the request from requestInfo, which supplies the headers, query and body. Scheme,
     * host and path still come from the current request, not from requestInfo's url.
     */
    public final StarShipResponse applyRequest(RequestInfo requestInfo) throws IOException {
        Request2 request1 = this.request;
        Request2.Builder builder = request1.newBuilder();
        // Every original header is cleared, so the rebuilt request carries exactly the headers in
        // RequestInfo's map, and a name removed from that map is dropped.
        for (Header2 header : new ArrayList<Header2>(request1.headers())) {
            builder.removeHeader(header.getName());
        }
        for (String str : (Set<String>) requestInfo.getHeaders().keySet()) {
            builder.removeHeader(str);
            builder.addHeader(str, (String) requestInfo.getHeaders().get(str));
        }
        // The query is rebuilt from the map alone, in HashMap order. For example, a?x=1&y=2 with
        // the map {x=3} becomes a?x=3. Form fields that RequestInfo copied into queryParams are
        // appended here as URL parameters too.
        Uri.Builder clearQuery = Uri.parse(request1.url()).buildUpon().clearQuery();
        for (String str2 : (Set<String>) requestInfo.getQueryParams().keySet()) {
            clearQuery.appendQueryParameter(str2, (String) requestInfo.getQueryParams().get(str2));
        }
        builder.url(clearQuery.toString());
        // The body is copied into bytes and recreated with its content type; if writing throws an
        // IOException, builder.body is not called.
        if (requestInfo.getBody() != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                requestInfo.getBody().writeTo(byteArrayOutputStream);
                builder.body(RequestBody2.create(requestInfo.getBody().getContentType(), byteArrayOutputStream.toByteArray()));
                byteArrayOutputStream.close();
            } catch (IOException unused) {
            }
        }
        // request is updated before proceeding, so a second applyRequest starts from the rewritten
        // request, and rawResponse holds the latest reply for toRawResponse.
        this.request = builder.build();
        this.rawResponse = this.chain.proceed(this.request);
        return new StarShipResponse(this.rawResponse);
    }
}
