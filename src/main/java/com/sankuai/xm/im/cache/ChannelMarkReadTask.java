/*
 * Marks a channel's messages as read by the other side by writing msgOppositeStatus 1, first to
 * the pub_msg_info table and then to cached session entries under the MessageCache lock. The
 * callback gets onSuccess(null) after both steps, or at once when startSts exceeds endSts.
 */
package com.sankuai.xm.im.cache;

import android.content.ContentValues;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.message.opposite.PubAutoReadCallback;

import java.util.Iterator;
import java.util.Map;

/* Sets opposite status 1 on all messages of a channel in (startSts, endSts]; a non-positive endSts covers the whole channel in the database. */
public final class ChannelMarkReadTask implements Runnable {
    public final MessageCache owner;
    public final PubAutoReadCallback callback;
    public final short channel;
    public final Long endSts;
    public final Long startSts;

    public ChannelMarkReadTask(MessageCache messageCache, Long startSts, Long endSts, PubAutoReadCallback pubAutoReadCallback, short channel) {
        this.owner = messageCache;
        this.startSts = startSts;
        this.endSts = endSts;
        this.callback = pubAutoReadCallback;
        this.channel = channel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String selection;
        String[] selectionArgs;
        // An empty range reports success without writing; for example, startSts 50 and endSts 40
        // return at once. This check comes before the endSts <= 0 case, so endSts 0 with a
        // positive startSts also ends here.
        if (this.startSts.longValue() > this.endSts.longValue()) {
            this.callback.onSuccess(null);
            return;
        }
        DatabaseHandle db = this.owner.client.getDatabase();
        if (this.endSts.longValue() <= 0) {
            selection = "channel=?";
            selectionArgs = new String[]{String.valueOf(this.channel)};
        } else {
            // Values are bound as strings; with endSts 200 and startSts 100 this matches sts 101
            // through 200, so the upper bound is inclusive and the lower is not.
            selection = "channel=? AND sts<=? AND sts>?";
            selectionArgs = new String[]{String.valueOf(this.channel), String.valueOf(this.endSts), String.valueOf(this.startSts)};
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("msgOppositeStatus", Integer.valueOf(1));
        ((SysDBDatabase) db).updateRows("pub_msg_info", contentValues, selection, selectionArgs);
        // The database update runs outside this lock; the lock guards only the walk over
        // owner.sessions and their message maps.
        synchronized (this.owner.lock) {
            Iterator it = this.owner.sessions.keySet().iterator();
            while (it.hasNext()) {
                MessageCache.SessionHolder sessionHolder = this.owner.sessions.get((String) it.next());
                // Only sessions whose meta channel matches and whose type is 3 or at least 10 are
                // patched in memory; the database update above has no such type limit.
                if (sessionHolder != null && sessionHolder.getMeta().getChannel() == this.channel && (sessionHolder.getMeta().getType() == 3 || sessionHolder.getMeta().getType() >= 10)) {
                    Iterator it2 = sessionHolder.getMessages().entrySet().iterator();
                    while (it2.hasNext()) {
                        CacheEntry cacheEntry = (CacheEntry) ((Map.Entry) it2.next()).getValue();
                        // Same bound as the SQL: endSts <= 0 marks every cached entry of a
                        // matching session, otherwise sts must lie in (startSts, endSts].
                        if (cacheEntry != null && (this.endSts.longValue() <= 0 || (cacheEntry.getSts() <= this.endSts.longValue() && cacheEntry.getSts() > this.startSts.longValue()))) {
                            cacheEntry.setMsgOppositeStatus(1);
                        }
                    }
                }
            }
        }
        // An exception thrown by updateRows would skip this call.
        this.callback.onSuccess(null);
    }
}
