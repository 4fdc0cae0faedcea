/*
 * Saves one DBGroupOpposite row through TinyOrmMapper, then puts the same object into
 * GroupOppositeCache, so the memory copy follows the database write.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.DBGroupOpposite;

/** 写入群聊对端信息并更新缓存 */
    public final class GroupOppositeRemoveTask implements Runnable {

        public final GroupOppositeCache cache;
        public final DBGroupOpposite groupOpposite;

        public GroupOppositeRemoveTask(GroupOppositeCache cache,
                            final DBGroupOpposite groupOpposite) {
            this.cache = cache;
            this.groupOpposite = groupOpposite;
        }

        @Override
        public final void run() {
            DatabaseHandle handle = cache.dbProxy.getDatabase();
            TinyOrmMapper.getInstance().save(handle, groupOpposite, null, null);
            // Runs only after save returns; if save throws, the cache is not updated.
            cache.putOpposite(groupOpposite);
        }
    }
