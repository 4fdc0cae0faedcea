package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.DBSyncRead;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The sync-read records of the message database ("msg_sync_read") with their in-memory cache by chat
 * key. pending is set once the table has been created for the open database, and cleared with it.
 */
public class SyncReadHolder {
    public final DBProxy dbProxy;
    public final Object lock = new Object();
    public final HashMap<String, DBSyncRead> cache = new HashMap<>();
    public final AtomicBoolean pending = new AtomicBoolean(false);

    public SyncReadHolder(DBProxy dbProxy) {
        this.dbProxy = dbProxy;
    }

    /** Creates the table on first use of the database; later calls do nothing. */
    public final void prepare(DatabaseHandle db) {
        if (pending.compareAndSet(false, true)) {
            TinyOrmMapper.getInstance().createTable(db, DBSyncRead.class);
        }
    }

    /** The records matching the selection, by chat key; null when the query fails. */
    public static HashMap<String, DBSyncRead> queryMap(SyncReadHolder holder, String selection) {
        Cursor cursor = null;
        try {
            cursor = holder.dbProxy.getDatabase().queryTable("msg_sync_read", selection, null, null);
            HashMap<String, DBSyncRead> result = new HashMap<>();
            while (cursor != null && cursor.moveToNext()) {
                DBSyncRead read = TinyOrmMapper.getInstance().mapCursor(DBSyncRead.class, cursor);
                if (read != null) {
                    result.put(read.getChatKey(), read);
                }
            }
            return result;
        } catch (RuntimeException e) {
            DBProxy.reportDbError("SyncReadDBProxy:queryMap", e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
