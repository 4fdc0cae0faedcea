package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LocationLoaderFactory;

/**
 * The load strategy's kind, the ages up to which a cached point is taken (markMaxAge for "mark"
 * points, maxAge for the others, in ms), and whom the load is for.
 */
public abstract class BaseLocationStrategy implements LocationStrategy {

    protected final LocationLoaderFactory.LoadStrategy strategy;
    protected long maxAge;
    protected long markMaxAge;
    protected String businessId;
    protected String privacyToken;

    protected BaseLocationStrategy(LocationLoaderFactory.LoadStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public String getBusinessId() {
        return businessId;
    }

    @Override
    public String getPrivacyToken() {
        return privacyToken;
    }
}
