/*
 * Extends MApiRequest with a force-refresh flag, a use-cache flag and an auth provider, plus a
 * hook that passes a Request to MApiRequestHelper.applyFilter together with whatever auth provider
 * is set when the hook runs. newGet builds a GET with no body and the given cache mode. newPost
 * builds a POST whose body comes from key/value strings, with caching disabled.
 */
package com.dianping.dataservice.mapi;

import com.dianping.nvnetwork.Request;
import com.meituan.android.mrn.network.AuthProvider;

public final class BasicMApiRequest<T> extends MApiRequest<T> {
    public boolean forceRefresh;
    public final RequestHook hook;
    public boolean useCache;
    public AuthProvider authProvider;

    public static BasicMApiRequest newGet(String url, CacheMode cacheMode) {
        return new BasicMApiRequest(url, "GET", null, cacheMode);
    }

    /**
     * params alternate key and value; for example newPost(url, "a", "1") sends the single pair
     * a=1.
     */
    public static BasicMApiRequest newPost(String url, String... params) {
        return new BasicMApiRequest(url, "POST", new KeyValueMap(params), CacheMode.DISABLED);
    }

    public BasicMApiRequest(String url, String method, KeyValueMap key_value_map, CacheMode type) {
        super(url, method, key_value_map, type);
        // The defaults are no forced refresh, cache use on and no auth provider.
        this.forceRefresh = false;
        this.useCache = true;
        this.authProvider = null;
        // The hook reads authProvider when apply runs, not when it is built, so calling
        // setAuthProvider after construction still affects later signing.
        this.hook = new RequestHook() {
            public final Request apply(Request request) {
                return MApiRequestHelper.applyFilter(request, BasicMApiRequest.this.authProvider);
            }
        };
    }

    public final RequestHook getHook() {
        return this.hook;
    }

    public final boolean isUseCache() {
        return this.useCache;
    }

    public final boolean isForceRefresh() {
        return this.forceRefresh;
    }

    public final void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public final void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public final void setAuthProvider(AuthProvider authProvider) {
        this.authProvider = authProvider;
    }

    public interface RequestHook {
        Request apply(Request request);
    }
}
