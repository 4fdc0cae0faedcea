package com.sankuai.xm.base.db;

/**
 * Thrown from inside a database task to abort it and roll its transaction back.
 */
public class DatabaseException extends RuntimeException {
    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
