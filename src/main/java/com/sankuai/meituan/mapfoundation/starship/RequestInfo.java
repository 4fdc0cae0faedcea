/*
 * Mutable snapshot of a Request2 for ChainHandlers to edit. The constructor reads the headers,
 * query parameters and body adapter once, and RequestChain.applyRequest later rebuilds the request
 * from those fields. url keeps the original string, query included.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.RequestBody2;

import java.util.HashMap;
import java.util.Set;

public final class RequestInfo {
    /**
     * Maps each header name to its value; for a repeated name only the last value survives.
     */
    public final HashMap headers;

    public RequestBodyAdapter body;
    public final String url;
    /**
     * Holds the URL query parameters plus, for form bodies, the form fields. A form field
     * overwrites a URL parameter of the same name, so ?a=1 with form a=2 gives a=2. For a repeated
     * URL parameter, Uri.getQueryParameter keeps only its first value.
     */
    public final HashMap queryParams;

    /**
     * Turns a media type and bytes into a RequestBody2 at construction, and the channel post
     * methods send it as the request body.
     */
    public static final class BodyHolder {

        public final RequestBody2 body;

        public BodyHolder(String mediaType, byte[] data) {
            this.body = RequestBody2.create(mediaType, data);
        }

        public final RequestBody2 getBody() {
            return this.body;
        }
    }

    public RequestInfo(Request2 request) {
        this.url = request.url();
        this.headers = new HashMap();
        if (request.headers() != null) {
            for (Header2 header : request.headers()) {
                this.headers.put(header.getName(), header.getValue());
            }
        }
        String fullUrl = request.url();
        this.queryParams = new HashMap();
        Uri parse = Uri.parse(fullUrl);
        Set<String> queryParameterNames = parse.getQueryParameterNames();
        if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
            for (String str : queryParameterNames) {
                this.queryParams.put(str, parse.getQueryParameter(str));
            }
        }
        // Form fields are treated as query parameters as well.
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                this.queryParams.put(form.name(i), form.value(i));
            }
        }
        // body stays null when request.body() is null, and applyRequest then sets no new body.
        if (request.body() != null) {
            this.body = new RequestBodyAdapter(request);
        }
    }

    public final String getUrl() {
        return this.url;
    }

    public final HashMap getHeaders() {
        return this.headers;
    }

    public final RequestBodyAdapter getBody() {
        return this.body;
    }

    public final HashMap getQueryParams() {
        return this.queryParams;
    }
}
