/*
 * Keeps a process-wide log sequence number that is restored from and saved to the preferences
 * store under one key.
 */
package com.dianping.networklog.util;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 封装进程内单调递增的日志序号
 */
public class LogIndexCounter {
    @VisibleForTesting
    public static final AtomicLong index = new AtomicLong(1);

    /**
     * 从 SP 读取上次保存的日志序号
     */
    public static void loadIndex() {
        // Replaces the counter with the stored value; PrefsStore returns 0 when the key is absent
        // or the read is throttled.
        index.compareAndSet(index.get(), PrefsStore.getLongValue(Logan.getContext(), "sp_key_log_index"));
    }

    public static long nextIndex() {
        // Returns the value before the increment; the incremented value is the one saved.
        long current = index.getAndIncrement();
        saveIndex();
        return current;
    }

    public static void saveIndex() {
        if (LoganConfig.isBabelSpEnable()) {
            PrefsStore.putLong(Logan.getContext(), "sp_key_log_index", index.get());
        }
    }
}
