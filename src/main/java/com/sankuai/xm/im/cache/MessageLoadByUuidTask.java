/*
 * Same flow as the msgId lookup but keyed on msgUuid: queryTable selects matching rows from the
 * category's table, the first row is mapped to the category's entry class, and the callback gets
 * the entry or null.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.CacheEntry;

/** 按uuid加载消息实体 */
    public final class MessageLoadByUuidTask implements Runnable {

        public final MessageCache cache;
        public final int category;
        public final String msgUuid;
        public final Result2 callback;

        public MessageLoadByUuidTask(MessageCache cache, int category,
                   final String msgUuid, Result2 callback) {
            this.cache = cache;
            this.category = category;
            this.msgUuid = msgUuid;
            this.callback = callback;
        }

        @Override
        public final void run() {
            final DatabaseHandle handle = cache.dbProxy.getDatabase();
            // No row limit is passed here, so several rows with the same uuid can come back; only
            // the first one is mapped.
            Cursor cursor = ((SysDBDatabase) handle).queryTable(
                    MessageCache.getTableName(category), "msgUuid=?", null, new String[] { msgUuid });
            Class classType = MessageCache.getEntryClass(category);
            CacheEntry cacheEntry = null;
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cacheEntry = (CacheEntry) TinyOrmMapper.getInstance().mapRow(classType, cursor);
                }
                cursor.close();
            }
            // Null is published when the cursor is null or has no rows.
            callback.setValue(cacheEntry);
        }
    }
