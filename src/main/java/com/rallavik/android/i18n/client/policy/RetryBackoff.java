/*
 * Gives growing retry delays in milliseconds: 300, then 600, then 1200, then -1 to signal a stop;
 * retryCount is never reset, so each retry sequence needs a new instance.
 */
package com.rallavik.android.i18n.client.policy;

public final class RetryBackoff {
    public int retryCount = 0;
    public final int maxDelay = Math.max(300,3000);
    public final int baseDelay = Math.min(300,3000);

    public final int nextDelay() {
        if (this.retryCount == 0) {
            this.retryCount++;
            return baseDelay;
        }
        if (this.retryCount < 3) {
            int delay = baseDelay * (2 << (this.retryCount - 1));
            if (delay <= maxDelay) {
                this.retryCount++;
                return delay;
            }
            return -1;
        }
        return -1;
    }
}
