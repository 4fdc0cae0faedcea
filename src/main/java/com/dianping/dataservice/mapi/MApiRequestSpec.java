/*
 * Adds a body stream, response parser, cache mode and cacheability flag to the HTTP request
 * description.
 */
package com.dianping.dataservice.mapi;

import com.dianping.archive.TypedMarker;
import com.dianping.dataservice.http.HttpRequest;

import java.io.InputStream;

public interface MApiRequestSpec<T> extends HttpRequest {
    InputStream getBody();

    TypedMarker<T> getParser();

    CacheMode getType();

    boolean isCacheable();
}
