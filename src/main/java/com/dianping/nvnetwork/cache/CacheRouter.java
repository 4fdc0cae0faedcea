/*
 * Sends each cache call to one of three handlers, chosen by the request's cache type. Each handler
 * works on its own CacheStore directory. The handlers are created lazily, at most once per router,
 * and are then reused for save, exec and remove alike.
 */
package com.dianping.nvnetwork.cache;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.NetworkResponse;

import rx.Observable;

public final class CacheRouter implements ResponseCache {
    public final Context context;
    public ExpiringCacheHandler alternateHandler;
    public ExpiringCacheHandler defaultHandler;
    public SimpleCacheHandler simpleHandler;

    public CacheRouter(Context context) {
        // Keeps only the application context, which CacheStore.create later needs to locate
        // storage directories.
        this.context = context.getApplicationContext();
    }

    // Picks the handler (and its cache directory) by the request's cache type.
    public final BaseCacheHandler handlerFor(Request request) {
        int ordinal = request.cacheType().ordinal();
        if (ordinal != 4) {
            if (ordinal != 5) {
                ExpiringCacheHandler handler;
                synchronized (this) {
                    if (this.defaultHandler == null) {
                        this.defaultHandler = new ExpiringCacheHandler(CacheStore.create(this.context, "c1"));
                    }
                    handler = this.defaultHandler;
                }
                return handler;
            }
            ExpiringCacheHandler handler;
            synchronized (this) {
                if (this.alternateHandler == null) {
                    this.alternateHandler = new ExpiringCacheHandler(CacheStore.create(this.context, "c0"));
                }
                handler = this.alternateHandler;
            }
            return handler;
        }
        SimpleCacheHandler handler;
        synchronized (this) {
            if (this.simpleHandler == null) {
                this.simpleHandler = new SimpleCacheHandler(CacheStore.create(this.context, "c2"));
            }
            handler = this.simpleHandler;
        }
        return handler;
    }

    /**
     * Uses the same routing as save and exec, so an entry is removed from the directory it was
     * written to.
     */
    public final void remove(Request request) {
        handlerFor(request).remove(request);
    }

    @Override
    public final boolean save(Request request, NetworkResponse networkResponse) {
        return handlerFor(request).save(request, networkResponse);
    }

    @Override
    public final Observable<NetworkResponse> exec(Request request) {
        return handlerFor(request).exec(request);
    }
}
