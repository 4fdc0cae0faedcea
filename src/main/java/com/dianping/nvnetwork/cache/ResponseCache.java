/*
 * Adds save, which stores a response for a request and reports whether it was stored, to the
 * HttpService contract.
 */
package com.dianping.nvnetwork.cache;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.http.HttpService;

public interface ResponseCache extends HttpService {
    boolean save(Request request, NetworkResponse networkResponse);
}
