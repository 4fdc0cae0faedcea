package com.sankuai.waimai.router.core;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.utils.PriorityList;

import java.util.Iterator;

/**
 * Offers a request to its child handlers by descending priority until one ends it; passes it on
 * when none does.
 */
public class ChainedHandler extends UriHandler {
    public final PriorityList<UriHandler> handlers = new PriorityList<>();

    public ChainedHandler addChildHandler(@NonNull UriHandler handler, int priority) {
        handlers.insertSorted(priority, handler);
        return this;
    }

    @Override
    public boolean shouldHandle(@NonNull UriRequest request) {
        return !handlers.isEmpty();
    }

    @Override
    public void handleInternal(@NonNull UriRequest request, @NonNull UriCallback callback) {
        next(handlers.iterator(), request, callback);
    }

    private void next(final Iterator<UriHandler> iterator, final UriRequest request, final UriCallback callback) {
        if (!iterator.hasNext()) {
            callback.onNext();
            return;
        }
        iterator.next().handle(request, new UriCallback() {
            @Override
            public void onNext() {
                next(iterator, request, callback);
            }

            @Override
            public void onComplete(int resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }
}
