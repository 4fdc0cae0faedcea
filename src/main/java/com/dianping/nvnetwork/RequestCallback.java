/*
 * Implemented by callers to receive a request's response on failure or success.
 */
package com.dianping.nvnetwork;

public interface RequestCallback {
    void onFailure(Request req, NetworkResponse resp);

    void onSuccess(Request req, NetworkResponse resp);
}
