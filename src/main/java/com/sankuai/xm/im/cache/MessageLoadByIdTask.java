/*
 * Looks up one message by msgId in the table for the given category, maps the first row to that
 * category's CacheEntry class with TinyOrmMapper, and reports the entry, or null, through the
 * Result2 callback.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.CacheEntry;

/** 按msgId加载消息实体 */
    public final class MessageLoadByIdTask implements Runnable {

        public final MessageCache cache;
        public final int category;
        public final long msgId;
        public final Result2 callback;

        public MessageLoadByIdTask(int category, long msgId,
                                        Result2 callback, MessageCache cache) {
            this.cache = cache;
            this.category = category;
            this.msgId = msgId;
            this.callback = callback;
        }

        @Override
        public final void run() {
            final DatabaseHandle handle = cache.dbProxy.getDatabase();
            // The limit "1" caps the query at one row, so at most one entry is built.
            Cursor cursor = ((SysDBDatabase) handle).queryColumns(MessageCache.getTableName(category), null,
                    "msgId=?", new String[] { String.valueOf(msgId) }, null, "1");
            Class classType = MessageCache.getEntryClass(category);
            CacheEntry cacheEntry = null;
            // A null cursor or an empty result leaves cacheEntry null, and the callback is still
            // set with that null, so a waiter gets an answer either way.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cacheEntry = (CacheEntry) TinyOrmMapper.getInstance().mapRow(classType, cursor);
                }
                // The cursor is closed before the callback is set.
                cursor.close();
            }
            callback.setValue(cacheEntry);
        }
    }
