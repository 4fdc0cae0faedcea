/*
 * Shared log tag, separators, task-state codes and a storage time limit.
 */
package com.meituan.banma.matrix.feature.config;

public class Constant {
    public static final String TAG = "FEATURE_RECORD_REPLAY";

    public static final String COMMA = ",";

    public static final String SYMBOL = "_";

    public static final int CODE_TASK_RECEIVED = 100;
    /**
     * Reported for a record task whose time window overlaps the previous one.
     */
    public static final int CODE_TASK_INVALID = 101;
    public static final int CODE_TASK_RUNNING = 102;
    public static final int CODE_TASK_UPLOAD = 103;
    public static final int CODE_TASK_UPLOAD_EMPTY_FILE = 104;
    public static final int CODE_TASK_UPLOAD_NO_URL = 105;
    public static final int CODE_SUCCESS = 200;

    /**
     * Milliseconds in three days: 1000*60*60*24*3 = 259,200,000, which still fits in an int.
     */
    public static final int MAX_STORE_TIME = 1000 * 60 * 60 * 24 * 3;
}
