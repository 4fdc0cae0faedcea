/*
 * Reads msg_info rows of one channel whose msgOppositeStatus is 2, maps each row to a
 * PersonalDBMessage through TinyOrmMapper, and passes the list to the callback's onSuccess. A
 * positive lookbackMillis also requires cts at or after now minus that many milliseconds. A null
 * cursor is reported through onFailure with code 10019, and the cursor is closed in every path.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.message.opposite.OppositeResendLocalDataCallback;

import java.util.ArrayList;

/* Loads up to 1000 messages of a channel whose opposite status is 2, optionally limited to a recent time window. */
public final class MessageLoadTask implements Runnable {
    public final OppositeResendLocalDataCallback callback;
    public final short channel;
    public final Long lookbackMillis;
    public final MessageCache owner;

    public MessageLoadTask(MessageCache messageCache, Long lookbackMillis, short channel, OppositeResendLocalDataCallback oppositeResendLocalDataCallback) {
        this.owner = messageCache;
        this.lookbackMillis = lookbackMillis;
        this.channel = channel;
        this.callback = oppositeResendLocalDataCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String[] selectionArgs;
        String selection;
        // The row limit is passed as a string, which caps each load at 1000 rows.
        String limit = String.valueOf(1000);
        DatabaseHandle db = this.owner.client.getDatabase();
        // Computed before the branch and used only when lookbackMillis is positive; for example,
        // now 1,000,000 and lookback 60,000 give since 940,000, so only rows with cts of at least
        // 940,000 match.
        long since = System.currentTimeMillis() - this.lookbackMillis.longValue();
        ArrayList arrayList = new ArrayList();
        // A non-positive lookback means no time limit
        if (this.lookbackMillis.longValue() <= 0) {
            selection = "channel=? AND msgOppositeStatus=?";
            selectionArgs = new String[]{String.valueOf(this.channel), String.valueOf(2)};
        } else {
            selection = "cts>=? AND channel=? AND msgOppositeStatus=?";
            selectionArgs = new String[]{String.valueOf(since), String.valueOf(this.channel), String.valueOf(2)};
        }
        Cursor queryColumns = null;
        try {
            // Exceptions from the query or from mapping are not caught here; the finally block
            // still closes any cursor that was opened.
            queryColumns = ((SysDBDatabase) db).queryColumns("msg_info", null, selection, selectionArgs, null, limit);
            OppositeResendLocalDataCallback oppositeResendLocalDataCallback = this.callback;
            if (queryColumns == null) {
                oppositeResendLocalDataCallback.onFailure(10019, "");
            } else {
                while (queryColumns.moveToNext()) {
                    // When no row matches, the loop never runs and the callback receives an empty
                    // list rather than a failure.
                    arrayList.add((CacheEntry) TinyOrmMapper.getInstance().mapCursor(PersonalDBMessage.class, queryColumns));
                }
                oppositeResendLocalDataCallback.onSuccess(arrayList);
            }
        } finally {
            if (queryColumns != null) {
                queryColumns.close();
            }
        }
    }
}
