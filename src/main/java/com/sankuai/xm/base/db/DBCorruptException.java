package com.sankuai.xm.base.db;

/**
 * The database file is corrupt; DBErrorListener repairs and resyncs on it.
 */
public class DBCorruptException extends DBException {
    public DBCorruptException(Throwable cause) {
        super(cause);
    }
}
