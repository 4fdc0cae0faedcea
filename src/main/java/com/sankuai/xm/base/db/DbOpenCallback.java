package com.sankuai.xm.base.db;

/**
 * Builds and migrates the tables of one database file when it is opened.
 */
public interface DbOpenCallback {
    void onCreate(DatabaseHandle db);

    void onUpgrade(DatabaseHandle db, int oldVersion, int newVersion);

    void onDowngrade(DatabaseHandle db, int oldVersion, int newVersion);
}
