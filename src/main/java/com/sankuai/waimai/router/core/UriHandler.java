package com.sankuai.waimai.router.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Takes the requests it should handle (shouldHandle), after its interceptors let them through,
 * and hands the others on (callback.onNext).
 */
public abstract class UriHandler {
    public final List<UriInterceptor> interceptors = new ArrayList<>();

    public abstract boolean shouldHandle(@NonNull UriRequest request);

    public abstract void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback);

    public void handle(@NonNull final UriRequest request, @NonNull final UriCallback callback) {
        if (!shouldHandle(request)) {
            callback.onNext();
            return;
        }
        intercept(0, request, callback);
    }

    private void intercept(final int index, final UriRequest request, final UriCallback callback) {
        if (index == interceptors.size()) {
            handleInternal(request, callback);
            return;
        }
        interceptors.get(index).intercept(request, new UriCallback() {
            @Override
            public void onNext() {
                intercept(index + 1, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }

    public UriHandler addInterceptors(UriInterceptor... added) {
        if (added != null) {
            interceptors.addAll(Arrays.asList(added));
        }
        return this;
    }

    /** Only requests from inside the app reach this handler; external ones end with 403. */
    public UriHandler markInternal() {
        interceptors.add(0, (request, callback) -> {
            if (request.external) {
                callback.onComplete(403);
            } else {
                callback.onNext();
            }
        });
        return this;
    }
}
