package com.sankuai.xm.base.db;

/**
 * How one database file is opened: its type (the proxy's getDBType value), the callback that builds
 * and migrates its tables, and the schema version.
 */
public final class DBConfig {
    public final int type;
    public final DbOpenCallback openCallback;
    public int version = 1;

    public DBConfig(int type, DbOpenCallback openCallback) {
        this.type = type;
        this.openCallback = openCallback;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
