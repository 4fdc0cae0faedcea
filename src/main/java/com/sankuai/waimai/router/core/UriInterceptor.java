package com.sankuai.waimai.router.core;

import androidx.annotation.NonNull;

/**
 * Runs before a handler takes a request: callback.onNext lets it through, onComplete ends it.
 */
public interface UriInterceptor {
    void intercept(@NonNull UriRequest request, @NonNull UriCallback callback);
}
