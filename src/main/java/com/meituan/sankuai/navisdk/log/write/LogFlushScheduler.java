/*
 * Calls LogManager2.flush once when the new write style is configured, and otherwise every five
 * seconds through a countdown timer.
 */
package com.meituan.sankuai.navisdk.log.write;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.base.LogConfigManager;
import com.meituan.sankuai.navisdk.log.LogManager2;

public final class LogFlushScheduler {

    @NonNull
    public final LogManager2 logger;

    /**
     * Integer.MAX_VALUE milliseconds is about 24.8 days of ticks; onFinish does nothing, so
     * flushing stops after that.
     */
    public final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 5000L) {
        @Override
        public final void onTick(long millisUntilFinished) {
            logger.flush();
        }

        @Override
        public final void onFinish() {
        }
    };

    public LogFlushScheduler(@NonNull LogManager2 logger) {
        this.logger = logger;
    }

    public final void scheduleFlush() {
        if (LogConfigManager.getInstance().getConfig().isLogWriteNewStyle()) {
            logger.flush();
        } else {
            timer.start();
        }
    }
}
