/*
 * Wraps a database-open callback to report timing: startTime marks when the open began and goes to
 * DbStats with each outcome. onSuccess also marks the proxy and measures how long the wrapped
 * callback takes.
 */
package com.sankuai.xm.im.cache;

import android.os.SystemClock;

import com.sankuai.xm.base.callback.Callback;

public final class TimedCallback implements Callback<Boolean> {
    public final DBProxy proxy;
    public final Callback<Boolean> callback;
    public final long startTime;

    public TimedCallback(DBProxy proxy, Callback<Boolean> callback, long startTime) {
        this.proxy = proxy;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public final void onFailure(int code, String reason) {
        final Callback<Boolean> cb;

        if ((cb = callback) != null) {
            cb.onFailure(code, reason);
        }
        DbStats.reportResult(code, false, startTime);
    }

    @Override
    public final void onSuccess(Boolean aBoolean) {
        // The proxy is marked before the wrapped callback is called.
        DBProxy.markSuccess(proxy, aBoolean);
        long start = SystemClock.uptimeMillis();
        final Callback<Boolean> cb;
        if ((cb = callback) != null) {
            cb.onSuccess(aBoolean);
        }
        // Only the wrapped callback's own run time, measured with uptimeMillis, is reported as
        // "backtime".
        DbStats.reportDuration(SystemClock.uptimeMillis() - start, "backtime");
        // Result code 0 is reported for success; onFailure passes its own code through.
        DbStats.reportResult(0, aBoolean, startTime);
    }
}
