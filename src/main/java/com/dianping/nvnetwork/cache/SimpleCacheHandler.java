package com.dianping.nvnetwork.cache;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;

/**
 * The store of FORCE requests: a cached body is answered as long as it is there, with no expiry;
 * without one the response carries an error and no result, as ExpiringCacheHandler's does.
 */
public final class SimpleCacheHandler extends BaseCacheHandler {
    public SimpleCacheHandler(CacheStore cacheStore) {
        super(cacheStore);
    }

    @Override
    public final NetworkResponse buildResponse(Request request, CacheEntry cacheEntry) {
        NetworkResponse.Builder builder = new NetworkResponse.Builder();
        builder.statusCode(200);
        builder.fromCache(true);
        if (cacheEntry != null && cacheEntry.data != null) {
            builder.result(cacheEntry.data);
            builder.headers(BaseCacheHandler.decodeHeaders(cacheEntry.headers));
            builder.cacheTime(cacheEntry.ttl);
            builder.cacheValid(true);
        } else {
            builder.error("error.");
        }
        return builder.build();
    }
}
