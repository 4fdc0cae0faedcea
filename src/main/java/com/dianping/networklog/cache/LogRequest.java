package com.dianping.networklog.cache;

import android.text.TextUtils;

import com.dianping.networklog.LoganEnvironment;

/**
 * One upload of a day's log file, as LogCenter.send queues it and LoganWorker and the upload tasks
 * fill it in.
 */
@Deprecated
class LogRequest implements Cloneable {
    String userId;
    /** The day's time stamp, parsed from the file path; also the file name in the log folder. */
    String date;
    String appKey;
    int type;
    int level;
    boolean encrypt;
    boolean immediate;
    String file;
    boolean compress;
    String extra;
    LoganEnvironment env;
    String envTag;
    /** Set on queueing: the sharded mode is read from the config on the first attempt. */
    boolean needsRefresh;
    boolean sharded;

    String copyPath;
    String preparedFile;
    String uploadFilePath;
    String md5;
    String instanceId;
    boolean wifi;
    String status;
    String dateSizeSummary;

    boolean isReady() {
        return !TextUtils.isEmpty(date) && !TextUtils.isEmpty(appKey);
    }

    LogRequest copy() {
        try {
            return (LogRequest) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
