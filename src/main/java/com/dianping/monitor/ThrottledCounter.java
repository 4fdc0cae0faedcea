/*
 * Keeps a count read from a MonitorPrefs store in memory and rereads it only after the
 * MonitorSwitch interval has passed. getInstance lazily builds one shared instance, and
 * refreshCount compares the clock with lastRefreshTime to decide whether to reload cachedCount.
 */
package com.dianping.monitor;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * ThrottledCounter -- 带刷新间隔缓存的计数器单例。
 *
 * <p>在刷新间隔内返回缓存的计数值，超过间隔后重新读取。</p>
 */
@Deprecated
public final class ThrottledCounter {

    public static volatile ThrottledCounter instance;

    public final MonitorPrefs store;
    public final AtomicLong lastRefreshTime;
    public final AtomicInteger cachedCount;

    public ThrottledCounter(Context ctx) {
        // Keeps the application context rather than the caller's; a null ctx passes null to the
        // store.
        Context appCtx = ctx != null ? ctx.getApplicationContext() : null;
        this.store = new MonitorPrefs(appCtx);
        this.lastRefreshTime = new AtomicLong(0L);
        this.cachedCount = new AtomicInteger(0);
    }

    /**
     * 获取或创建单例实例。
     *
     * @param ctx Android {@link Context}
     * @return {@link ThrottledCounter} 单例
     */
    public static ThrottledCounter getInstance(Context ctx) {
        ThrottledCounter res = instance;
        if (res == null) {
            synchronized (ThrottledCounter.class) {
                // The second read under the lock stops two racing callers from each building an
                // instance; ctx from later callers is ignored.
                res = instance;
                if (res == null) {
                    res = new ThrottledCounter(ctx);
                    instance = res;
                }
            }
        }
        return res;
    }

    /**
     * 超过刷新间隔时重新读取计数，否则使用缓存值。
     *
     * @return 当前有效计数
     */
    public final int refreshCount() {
        long nowMs = System.currentTimeMillis();
        // With a 60000 ms interval and a last refresh at 1000, a call at 61000 keeps the cache and
        // one at 61001 reloads; the starting value 0 forces a read on the first call.
        if (nowMs - lastRefreshTime.get() > MonitorSwitch.getRefreshIntervalMillis()) {
            cachedCount.set(store.readCount());
            lastRefreshTime.set(nowMs);
        }
        return cachedCount.get();
    }
}
