/*
 * Describes an HTTP request by its method, a_2 header list and timeout value.
 */
package com.dianping.dataservice.http;

import com.dianping.apache.http.a_2;
import com.dianping.dataservice.UrlRequest;

import java.util.List;

public interface HttpRequest extends UrlRequest {
    String method();

    List<a_2> headers();

    long timeout();
}
