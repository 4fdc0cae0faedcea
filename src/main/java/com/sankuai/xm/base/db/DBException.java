package com.sankuai.xm.base.db;

/**
 * A failed database operation.
 */
public class DBException extends RuntimeException {
    public DBException(Throwable cause) {
        super(cause);
    }
}
