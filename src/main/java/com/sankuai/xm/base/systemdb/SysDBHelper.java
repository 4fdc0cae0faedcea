/*
 * Bridges Android's SQLiteOpenHelper to a DbOpenCallback. When the framework creates, upgrades or
 * downgrades the database, each callback wraps the raw SQLiteDatabase in a new SysDBDatabase and
 * passes that handle on. With no callback set these events do nothing, and the framework still
 * records the new version without any schema change.
 */
package com.sankuai.xm.base.systemdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sankuai.xm.base.db.DbOpenCallback;

public final class SysDBHelper extends SQLiteOpenHelper {

    public final DbOpenCallback provider;

    public SysDBHelper(final String name, final Context context, final String databaseName, final int version, final DbOpenCallback provider, final SysDBOpenHelper errorHandler) {
        // The null factory gives default cursors, and errorHandler is the DatabaseErrorHandler
        // that SQLite calls when it finds the database file corrupt.
        super(context, databaseName, null, version, errorHandler);
        this.provider = provider;
        TextUtils.isEmpty(name);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        if (this.provider != null) {
            final SysDBDatabase handle = new SysDBDatabase();
            handle.setDatabase(db);
            this.provider.onCreate(handle);
        }
    }

    @Override
    public final void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        if (this.provider != null) {
            final SysDBDatabase handle = new SysDBDatabase();
            handle.setDatabase(db);
            this.provider.onDowngrade(handle, oldVersion, newVersion);
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        if (this.provider != null) {
            final SysDBDatabase handle = new SysDBDatabase();
            handle.setDatabase(db);
            this.provider.onUpgrade(handle, oldVersion, newVersion);
        }
    }
}
