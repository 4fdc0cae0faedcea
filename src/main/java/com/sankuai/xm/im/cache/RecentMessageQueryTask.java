package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.CacheEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecentMessageQueryTask implements Runnable {
    public final MessageCache proxy;
    public final Result2 callback;
    public final long fromUid;
    public final int category;

    public RecentMessageQueryTask(int category, long fromUid, Result2 callback, MessageCache proxy) {
        this.proxy = proxy;
        this.callback = callback;
        this.fromUid = fromUid;
        this.category = category;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List list;
        MessageCache messageCache = this.proxy;
        Cursor cursor = null;
        try {
            DatabaseHandle db = messageCache.dbProxy.getDatabase();
            // messages with status 4 created within the last two hours
            String[] selectionArgs = {String.valueOf(this.fromUid), String.valueOf(4), String.valueOf(System.currentTimeMillis() - 7200000)};
            String tableName = MessageCache.getTableName(this.category);
            cursor = ((SysDBDatabase) db).queryTable(tableName, "fromUid=? AND msgStatus=? AND cts>?", null, selectionArgs);
            Class<? extends CacheEntry> entryClass = MessageCache.getEntryClass(this.category);
            if (cursor == null || cursor.getCount() <= 0) {
                list = Collections.EMPTY_LIST;
            } else {
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    arrayList.add((CacheEntry) TinyOrmMapper.getInstance().fromCursor(entryClass, cursor));
                }
                list = arrayList;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        this.callback.setValue(list);
    }
}
