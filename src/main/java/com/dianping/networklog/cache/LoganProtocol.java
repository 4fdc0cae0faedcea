/*
 * Declares what a log storage backend offers: writing records and key-value metadata, flushing,
 * size, date and byte counters, a status string, and setup through init with a directory and
 * limits.
 */
package com.dianping.networklog.cache;

import com.dianping.networklog.OnLoganProtocolStatus;

@Deprecated
public interface LoganProtocol {
    int writeLog2(int type, String content, long timeMillis, long nanoTime, String threadName, long threadId, boolean isChatLog, String tags, long ignored);

    int appendMeta(String key, String value);

    void flush();

    void setMaxSize(long maxSize);

    void setStatusListener(OnLoganProtocolStatus listener);

    void setDate(String date);

    void init(String cacheDir, String dirName, int maxDays, String fileNamePrefix, int maxCount);

    void setDebugMode(boolean debug);

    String getStatus();

    void addWrittenBytes(long bytes);

    long getCurrentSize();
}
