/*
 * Implements an MApi request spec as a value holding URL, method, key/value body, cache mode,
 * headers and a tag. Building it with a body adds a Content-Type: application/mapi header.
 * addHeaders then merges further lists into that same header list. The parser, cacheability and
 * timeout accessors return fixed values.
 */
package com.dianping.dataservice.mapi;

import com.dianping.apache.http.a_2;
import com.dianping.archive.TypedMarker;
import com.dianping.dataservice.UrlRequest;
import com.dianping.dataservice.http.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MApiRequest<T> implements MApiRequestSpec<T>, HttpRequest, UrlRequest {
    public final KeyValueMap body;
    public ArrayList headers;
    public final String method;
    public String tag;
    public final CacheMode type;
    public final String url;
    public final int maxRetries = 100;

    @Override
    public final InputStream getBody() {
        return this.body;
    }

    @Override
    public final CacheMode getType() {
        return this.type;
    }

    @Override
    public final TypedMarker<T> getParser() {
        return null;
    }

    @Override
    public final boolean isCacheable() {
        return false;
    }

    /**
     * When no list exists yet, the given list itself becomes the header list, so later calls add
     * to the caller's list. With an existing list, a null argument makes addAll throw
     * NullPointerException.
     */
    public final void addHeaders(ArrayList headers) {
        if (this.headers != null) {
            this.headers.addAll(headers);
        } else {
            this.headers = headers;
        }
    }

    public final String getTag() {
        return this.tag;
    }

    public final int getMaxRetries() {
        return this.maxRetries;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public final List<a_2> headers() {
        return this.headers;
    }

    @Override
    public final long timeout() {
        return 0;
    }

    @Override
    public final String url() {
        return this.url;
    }

    @Override
    public final String method() {
        return this.method;
    }

    @Override
    public final String toString() {
        // For example, method GET with url /x gives "GET: /x".
        return this.method + ": " + getUrl();
    }

    public MApiRequest(String url, String method, KeyValueMap key_value_map, CacheMode cacheMode) {
        this.url = url;
        this.method = method;
        this.body = key_value_map;
        // headers starts null, so the addHeaders call below adopts the new list instead of
        // appending to one.
        this.headers = null;
        this.type = cacheMode;
        if (key_value_map != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new com.dianping.apache.http.message.a_2("Content-Type", "application/mapi"));
            addHeaders(arrayList);
        }
    }
}
