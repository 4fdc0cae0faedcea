/*
 * Loads one conversation's CacheEntry through MessageCache.loadEntry, stores the loaded entry in
 * the cache, then hands it to the Result2 callback.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.bean.CacheEntry;

/** 会话对应的会话消息加载任务 */
    public final class ConversationLoadTask implements Runnable {

        public final MessageCache cache;
        public final String[] whereArgs;
        public final CacheEntry entry;
        public final Result2 callback;

        public ConversationLoadTask(Result2 callback,
                final MessageCache cache, final CacheEntry entry,
                                    String[] args) {
            this.cache = cache;
            this.whereArgs = args;
            this.entry = entry;
            this.callback = callback;
        }

        @Override
        public final void run() {
            Result2 result = new Result2<>();
            // An empty or null argument array is passed as null, so loadEntry gets no where
            // arguments; when loadEntry returns false, neither cacheEntry nor callback.setValue is
            // called.
            if (MessageCache.loadEntry(result, cache, entry, CollectionUtils2.isArrayEmpty(whereArgs)
                                                            ? null
                                                            : whereArgs)) {
                CacheEntry cacheEntry = (CacheEntry) result.getValue();
                // The entry is put into the cache before the callback receives it.
                MessageCache.cacheEntry(cache, cacheEntry);
                callback.setValue(cacheEntry);
            }
        }
    }
