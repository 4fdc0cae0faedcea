/*
 * HTTP service contract that adds synchronous execution of a Request and aborting of one.
 */
package com.dianping.nvnetwork;

public interface RequestDispatcher extends com.dianping.nvnetwork.http.HttpService {
    void abort(Request request);

    NetworkResponse execSync(Request request);
}
