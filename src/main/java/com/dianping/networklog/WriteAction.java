/*
 * Holds one log entry waiting to be written, with the writing thread's id, name and main-thread
 * flag, timestamps, an index, a log type and optional extra tags; hasLog tells whether there is
 * any text to write.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * Description: 写入数据
 */

class WriteAction {
    String log;
    int isMainThread;
    long threadId;
    /**
     * Starts empty rather than null.
     */
    String threadName = "";
    long time;
    long localTime;
    long index;
    int logType;
    String[] extraTags;

    public WriteAction() {
    }

    /**
     * False for a null or empty log.
     */
    public boolean hasLog() {
        return !TextUtils.isEmpty(log);
    }

    @Override
    public String toString() {
        return "WriteAction{" +
                "log='" + log + '\'' +
                ", isMainThread=" + isMainThread +
                ", threadId=" + threadId +
                ", threadName='" + threadName + '\'' +
                ", time=" + time +
                ", localTime=" + localTime +
                ", logType=" + logType +
                ", extra_tag=" + Arrays.toString(extraTags) +
                ", index=" + index +
                '}';
    }
}
