package com.dianping.networklog.cache;

/**
 * One send that was handed to an upload task and had not finished: LogCenter queues it again at the
 * next start.
 */
@Deprecated
class SavedEntry {
    String path;
    /** The send's date argument (the request's app key). */
    String key;
    boolean immediate;
    int level;
    int type;
    boolean compress;
    String extra;
}
