package com.sankuai.meituan.mapfoundation.starship;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.g0;
import com.sankuai.meituan.retrofit2.j0;

import java.util.HashMap;
import java.util.Set;

/**
 * Editable snapshot of a request's URL, headers, query and form fields, read by
 * RequestChain.applyRequest.
 */
public final class RequestInfo {
    public final HashMap headers;

    public RequestBodyAdapter body;
    public final String url;
    public final HashMap queryParams;

    public static final class BodyHolder {

        public final j0 body;

        public BodyHolder(String mediaType, byte[] data) {
            this.body = com.bumptech.glide.load.model.p.g(mediaType, data);
        }

        public final j0 getBody() {
            return this.body;
        }
    }

    public RequestInfo(g0 request) {
        this.url = request.l();
        this.headers = new HashMap();
        // Headers go into a HashMap, so a repeated name keeps only its last value.
        if (request.d() != null) {
            for (com.sankuai.meituan.retrofit2.q header : request.d()) {
                this.headers.put(header.a(), header.b());
            }
        }
        String fullUrl = request.l();
        this.queryParams = new HashMap();
        Uri parse = Uri.parse(fullUrl);
        Set<String> queryParameterNames = parse.getQueryParameterNames();
        // Android's getQueryParameter returns the first value, so "a=1&a=2" stores a=1.
        if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
            for (String str : queryParameterNames) {
                this.queryParams.put(str, parse.getQueryParameter(str));
            }
        }
        // Form fields are treated as query parameters as well.
        if (request.a() instanceof com.sankuai.meituan.retrofit2.n) {
            com.sankuai.meituan.retrofit2.n form = (com.sankuai.meituan.retrofit2.n) request.a();
            for (int i = 0; i < form.d(); i++) {
                this.queryParams.put(form.a(i), form.b(i));
            }
        }
        // body stays null when request.a() is null, and applyRequest then sets no new body.
        if (request.a() != null) {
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
