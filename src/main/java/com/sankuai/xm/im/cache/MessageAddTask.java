/*
 * Writes a batch of cache entries in one transaction, then tells the cache about each entry and
 * completes the callback. isAllNew decides once whether the whole batch is inserted or updated. A
 * failed write leaves the transaction unmarked, so endTransaction does not commit it.
 */
package com.sankuai.xm.im.cache;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.CacheEntry;

import java.util.ArrayList;
import java.util.Iterator;

public final class MessageAddTask implements Runnable {
    public final MessageCache msgDb;
    public final ArrayList messages;
    public final int mode;
    public final Result2<Boolean> callback;


    public MessageAddTask(MessageCache msgDb, ArrayList messages, int mode, Result2<Boolean> callback) {
        this.msgDb = msgDb;
        this.messages = messages;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void run() {
        MessageCache messageCache = msgDb;
        boolean success;
        // An empty batch counts as success without touching the database, so the callback still
        // gets TRUE.
        if (messages.isEmpty()) {
            success = true;
        } else {
            DatabaseHandle db = messageCache.dbProxy.getDatabase();
            try {
                BaseDBProxy.beginTransaction(db);
                boolean insertAll = MessageCache.isAllNew(db, messages);
                if (messages.size() != 0 || !insertAll) {
                    Iterator iterator = messages.iterator();
                    success = false;
                    boolean written = false;
                    // The loop skips entries of other categories and stops at the first failed
                    // write once something has been written. For categories 1, 5, 2 where the
                    // insert for 1 returns -1, it stops before reaching 2. If no entry has a
                    // listed category, success stays false.
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        CacheEntry entry = (CacheEntry) iterator.next();
                        int category = entry.getCategory();
                        // 只写入这些会话类型的消息
                        if (category != 1 && category != 2 && category != 3
                                && category != 9 && category != 10 && category != 11) {
                            continue;
                        }
                        written = true;
                        if (insertAll) {
                            // An insert counts as done when the returned row id is 0 or more.
                            success = TinyOrmMapper.getInstance().insert(db, entry) >= 0L;
                        } else {
                            success = TinyOrmMapper.getInstance().update(db, entry);
                        }
                    } while (success || !written);
                } else {
                    success = true;
                }
                if (success) {
                    BaseDBProxy.setTransactionSuccessful(db);
                }
            } finally {
                // This sits in finally, so the transaction is closed even when a write throws.
                BaseDBProxy.endTransaction(db);
            }
        }
        if (success) {
            // Every entry, including skipped categories, goes to onMessageAdded; notify is true
            // only for modes 1 and 7.
            boolean notify = mode == 1 || mode == 7;
            for (Object item : messages) {
                MessageCache.onMessageAdded(messageCache, (CacheEntry) item, notify);
            }
            callback.setValue(Boolean.TRUE);
        } else {
            // On failure the callback is never completed.
            AppHelpers.warn("MessageDBProxy::::add addOnQueue failed!");
        }
    }
}
