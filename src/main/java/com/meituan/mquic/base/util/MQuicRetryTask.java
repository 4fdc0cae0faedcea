/*
 * Makes one delayed attempt to load the mquic library. On success it reports the offset plus the
 * current attempt count. On failure it reports that code and schedules another attempt while the
 * count is 3 or less.
 */
package com.meituan.mquic.base.util;

import com.dianping.codelog.Utils.CodelogUtils;
import com.meituan.android.loader.DynLoader;
import com.sankuai.meituan.mquic.LoadStatusReporter;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public final class MQuicRetryTask extends TimerTask {
    public final LoadStatusReporter callback;
    public final int retryOffset;

    public MQuicRetryTask(LoadStatusReporter callback, int retryOffset) {
        this.callback = callback;
        this.retryOffset = retryOffset;
    }

    @Override
    public void run() {
        // Runs on the retry scheduler as a plain Runnable; TimerTask only supplies that interface
        // here.
        boolean success = DynLoader.load("mquic");
        AtomicInteger loadTimes = MQuicLoadRetry.loadTimes;
        if (success) {
            CodelogUtils.logWarn("DynLoader", "加载 libmquic.so SUCCESS from loadFailRetry, soLoadTimes: " + loadTimes.get());
            callback.reportLoadSuccess(this.retryOffset + loadTimes.get());
        } else if (loadTimes.get() <= 3) {
            CodelogUtils.logWarn("DynLoader", "加载 libmquic.so failed from loadFailRetry, soLoadTimes: " + loadTimes.get());
            callback.reportLoadFailure(this.retryOffset + loadTimes.get());
            MQuicLoadRetry.scheduleRetry(this.callback,this.retryOffset);
        }
    }

}
