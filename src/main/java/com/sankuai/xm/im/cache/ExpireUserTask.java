/*
 * Drops one user's entry from the proxy's user cache, and does nothing while the proxy has no user
 * set (uid 0).
 */
package com.sankuai.xm.im.cache;

public final class ExpireUserTask implements Runnable {
    public final DBProxy proxy;
    public final long userId;

    public ExpireUserTask(DBProxy proxy, long userId) {
        this.proxy = proxy;
        this.userId = userId;
    }

    @Override
    public final void run() {
        if (proxy.uid == 0L) {
            return;
        }
        proxy.userCache.expire(userId);
    }
}
