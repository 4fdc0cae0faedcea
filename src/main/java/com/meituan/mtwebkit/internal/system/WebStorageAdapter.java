/*
 * Implements MTWebStorage on top of the platform WebStorage singleton. Delete calls and quota
 * setting pass straight through, while the three query methods wrap the caller's MTValueCallback
 * in a platform ValueCallback adapter so that results flow back in MT form.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.WebStorage;

import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.MTWebStorage;

import java.util.Map;

/**
 * Adapter class for MTWebStorage.
 */
public final class WebStorageAdapter extends MTWebStorage {
    public final WebStorage storage;

    public WebStorageAdapter() {
        // WebStorage.getInstance returns the shared platform instance, so every adapter created
        // here operates on the same storage.
        storage = WebStorage.getInstance();
    }

    @Override
    public final void deleteAllData() {
        storage.deleteAllData();
    }

    @Override
    public final void deleteOrigin(final String origin) {
        storage.deleteOrigin(origin);
    }

    @Override
    public final void getOrigins(final MTValueCallback<Map> callback) {
        // A null callback is passed on as null rather than wrapped, leaving the platform to decide
        // what a missing callback means; the quota and usage queries below follow the same rule.
        OriginsValueCallback c = (callback == null) ? null : new OriginsValueCallback(callback);
        storage.getOrigins(c);
    }

    @Override
    public final void getQuotaForOrigin(final String origin, final MTValueCallback<Long> callback) {
        QuotaValueCallback c = (callback == null) ? null : new QuotaValueCallback(callback);
        storage.getQuotaForOrigin(origin, c);
    }

    @Override
    public final void getUsageForOrigin(final String origin, final MTValueCallback<Long> callback) {
        UsageValueCallback c = (callback == null) ? null : new UsageValueCallback(callback);
        storage.getUsageForOrigin(origin, c);
    }

    @Override
    public final void setQuotaForOrigin(final String origin, final long quota) {
        storage.setQuotaForOrigin(origin, quota);
    }
}
