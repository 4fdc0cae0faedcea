package com.dianping.networklog.cache;

/**
 * One unit of work that LogCenter queues for the LoganWorker thread: a record to write, a file to
 * send, a flush, or a rollover to a new day file.
 */
@Deprecated
class LogTask {

    enum Type { WRITE, SEND, FLUSH, ROLLOVER }

    Type type;
    LogRecord record;
    LogRequest params;
    String rolloverDate;

    /** A write needs its record and a send its request; a flush or rollover needs only its type. */
    boolean isValid() {
        if (type == Type.WRITE) {
            return record != null;
        }
        if (type == Type.SEND) {
            return params != null;
        }
        return type != null;
    }
}
