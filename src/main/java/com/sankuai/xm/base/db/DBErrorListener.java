package com.sankuai.xm.base.db;

/**
 * Told of each database error, after the failing call has been aborted.
 */
public interface DBErrorListener {
    void onError(DBException error);
}
