package com.sankuai.waimai.router.core;

/**
 * Told how a handler dealt with a request: onNext when it passes the request on, onComplete with a
 * result code (200 started, 403 refused, 404 nothing found, 500 failed) when it ends there.
 */
public interface UriCallback {
    void onNext();

    void onComplete(int resultCode);
}
