/*
 * Holds the two queues of the log pipeline. Callers put entries on pendingQueue, LogProcessor
 * turns each one into a text line and moves it to writeQueue, and LogWriter takes entries from
 * writeQueue and appends them to files. Both enqueue methods stamp the time and enqueue while
 * holding the same lock, so queue order follows timestamp order across callers.
 */
package com.meituan.sankuai.navisdk.log.write;

import androidx.annotation.NonNull;

import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLog;

import java.util.concurrent.LinkedBlockingQueue;

public final class LogBuffer {
    @NonNull
    public final LinkedBlockingQueue<LogEntry> pendingQueue = new LinkedBlockingQueue<>();

    @NonNull
    public final LinkedBlockingQueue<LogEntry> writeQueue = new LinkedBlockingQueue<>();

    public final synchronized void enqueueEvent(int logType) {
        long now = System.currentTimeMillis();
        LogEntry entry = new LogEntry();
        entry.message = null;
        entry.type = logType;
        entry.timestamp = now;
        try {
            // The queue is unbounded, so put never waits for space; if the thread is interrupted,
            // offer still adds the entry and the interrupt flag is restored for the caller.
            pendingQueue.put(entry);
        } catch (InterruptedException e) {
            pendingQueue.offer(entry);
            Thread.currentThread().interrupt();
        }
    }

    public final synchronized void enqueueStatistic(StatisticLog statistic, int logType) {
        long now = System.currentTimeMillis();
        LogEntry entry = new LogEntry();
        entry.statistic = statistic;
        entry.type = logType;
        entry.timestamp = now;
        try {
            pendingQueue.put(entry);
        } catch (InterruptedException e) {
            pendingQueue.offer(entry);
            Thread.currentThread().interrupt();
        }
    }

    @NonNull
    public final LinkedBlockingQueue<LogEntry> getWriteQueue() {
        return writeQueue;
    }

    @NonNull
    public final LinkedBlockingQueue<LogEntry> getPendingQueue() {
        return pendingQueue;
    }

    public final class LogEntry {
        public StatisticLog statistic;
        public String message;
        public String line;
        public int type;
        public long timestamp;
    }
}
