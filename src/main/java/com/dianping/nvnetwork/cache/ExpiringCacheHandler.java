/*
 * Turns a cache entry into a response marked fromCache, with cacheValid set by the request's
 * policy. NORMAL entries are fresh for 5 minutes, HOURLY for an hour, and DAILY while they were
 * written today. CRITICAL entries with a body are always valid, and other types are never fresh. A
 * missing entry or body gives a response carrying an error instead of a result.
 */
package com.dianping.nvnetwork.cache;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.util.TimeUtils;

public final class ExpiringCacheHandler extends BaseCacheHandler {
    public ExpiringCacheHandler(CacheStore cacheStore) {
        super(cacheStore);
    }

    @Override
    public final NetworkResponse buildResponse(Request request, CacheEntry cacheEntry) {
        boolean fresh = false;
        if (cacheEntry != null && cacheEntry.data != null) {
            if (request.cacheType() == CachePolicy.NORMAL || request.cacheType() == CachePolicy.HOURLY || request.cacheType() == CachePolicy.DAILY) {
                long currentTimeMillis = System.currentTimeMillis();
                long cachedAt = cacheEntry.ttl;
                // A negative age, as when the write time is later than now, counts as stale under
                // every timed policy.
                long age = currentTimeMillis - cachedAt;
                long startOfDay = TimeUtils.startOfDay(currentTimeMillis);
                if (request.cacheType() == CachePolicy.NORMAL) {
                    // 300000 ms is 5 minutes, so an entry written 200,000 ms ago is fresh and one
                    // written 400,000 ms ago is stale.
                    fresh = age >= 0L && age <= 300000L;
                } else if (request.cacheType() == CachePolicy.HOURLY) {
                    fresh = age >= 0L && age <= 3600000L;
                } else {
                    if (request.cacheType() != CachePolicy.DAILY) {
                        throw new RuntimeException("unknown cache type " + request.cacheType());
                    }
                    // An entry written at 23:59 yesterday is stale at 00:01 today, even though it
                    // is only two minutes old.
                    fresh = age >= 0L && cachedAt >= startOfDay;
                }
            }
        }
        if (!fresh) {
            // Critical entries stay usable regardless of age.
            fresh = request.cacheType() == CachePolicy.CRITICAL && cacheEntry != null && cacheEntry.data != null;
        }
        if (cacheEntry != null) {
            byte[] data = cacheEntry.data;
            if (data != null) {
                NetworkResponse.Builder builder = new NetworkResponse.Builder();
                builder.statusCode(200);
                builder.result(data);
                builder.headers(BaseCacheHandler.decodeHeaders(cacheEntry.headers));
                builder.fromCache(true);
                builder.cacheTime(cacheEntry.ttl);
                builder.cacheValid(fresh);
                return builder.build();
            }
        }
        // This response has no body and carries an error; BaseCacheHandler.exec deletes the stored
        // entry when the response is not a success and an entry was present.
        NetworkResponse.Builder builder = new NetworkResponse.Builder();
        builder.statusCode(200);
        builder.fromCache(true);
        builder.error("error.");
        return builder.build();
    }
}
