package com.sankuai.waimai.foundation.utils.log;

import com.meituan.crashreporter.CrashReporter;

import java.io.Serializable;

/**
 * kind picks the work. 0 reports a throwable with an activity name.
 */
public final class LogTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Serializable payload;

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
            default:
                // The message-cache kind is cut: nothing creates it and its cache type has no home.
                throw new IllegalStateException("LogTask kind " + this.kind);
        }
    }
}
