package com.dianping.networklog.cache;

/**
 * One log line as LogCenter captured it on the caller's thread; LoganWorker hands its fields to
 * the protocol's writeLog2.
 */
@Deprecated
class LogRecord {
    String content;
    int type;
    /** The caller's log time and start time stamp. */
    long timeA;
    long timeB;
    String threadName;
    long pid;
    /** Written from the main thread. */
    boolean realtime;
    String[] tags;
    long sequence;
}
