package com.sankuai.waimai.foundation.utils.log;

import com.meituan.crashreporter.CrashReporter;
import com.sankuai.xm.im.cache.MessageCache;

import java.io.Serializable;

/**
 * kind picks the work. 0 reports a throwable with an activity name. Any other value processes a
 * message cache.
 */
public final class LogTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Serializable payload;

    public LogTask(MessageCache cache, String[] values) {
        this.kind = 1;
        this.target = cache;
        this.payload = values;
    }

    /**
     * The string goes into target and the throwable into payload, matching the casts in run.
     */
    public LogTask(String s, Throwable throwable) {
        this.kind = 0;
        this.payload = throwable;
        this.target = s;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                CrashReporter.reportThrowableWithFlag(
                        ((Throwable)this.payload), ((String)this.target), false);
                return;
            }
            default: {
                MessageCache cache = (MessageCache)this.target;
                // The values are dropped, not retried, when the cache is not ready.
                if(cache.isReady()) {
                    MessageCache.process(cache, (String[])this.payload, false);
                }
            }
        }
    }
}
