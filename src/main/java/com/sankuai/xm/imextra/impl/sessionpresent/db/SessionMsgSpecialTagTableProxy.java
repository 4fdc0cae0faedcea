/*
 * Reads, removes and batch-inserts rows of the chat_msg_tag table, mapping each row to
 * DBSessionMsgSpecialTag through TinyOrmMapper. Each method that touches the database hands a
 * Runnable to dbProxy.execute, and the query methods read a Result2 right after execute returns,
 * so they see a value only if execute has run the task by then. The condition-based removals go
 * through queryIfExists, which reads rows with queryTags and then deletes rows matching the same
 * joined conditions.
 */
package com.sankuai.xm.imextra.impl.sessionpresent.db;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.dianping.monitor.MonitorUtils;
import com.dianping.video.model.AppUtils2;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.BatchQueryTask;
import com.sankuai.xm.im.cache.SessionStampTask;
import com.sankuai.xm.im.cache.WhereClauseBuilder;
import com.sankuai.xm.imextra.db.IMExtraDBProxy;
import com.sankuai.xm.log.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class SessionMsgSpecialTagTableProxy {
    /**
     * Shared by every task built here: each one reaches the database through this proxy.
     */
    public final IMExtraDBProxy dbProxy;

    public SessionMsgSpecialTagTableProxy(IMExtraDBProxy iMExtraDBProxy) {
        this.dbProxy = iMExtraDBProxy;
    }

    // Loads the matching tags and deletes them; returns null if rows were found but none were deleted.
    public static LinkedList queryIfExists(SessionMsgSpecialTagTableProxy sessionMsgSpecialTagTableProxy, WhereClauseBuilder[] whereClauseBuilderArr) {
        LinkedList queryTags = sessionMsgSpecialTagTableProxy.queryTags(whereClauseBuilderArr);
        // Null or empty means nothing matched, so no delete is issued and that same value is
        // returned.
        if (CollectionUtils2.isCollectionEmpty(queryTags)) {
            return queryTags;
        }
        // The delete uses the same joined conditions as the query, so it removes the rows just
        // read, unless rows change between the two statements.
        if (((SysDBDatabase) sessionMsgSpecialTagTableProxy.dbProxy.getDatabase()).deleteRows("chat_msg_tag", MonitorUtils.joinConditions(whereClauseBuilderArr), null) > 0) {
            return queryTags;
        }
        return null;
    }

    public final List loadByTags(ArrayList arrayList) {
        // Null or empty input returns null without queuing any database work.
        if (CollectionUtils2.isCollectionEmpty(arrayList)) {
            return null;
        }
        Result2 result2 = new Result2();
        this.dbProxy.execute(new BatchQueryTask(this, arrayList, result2, 1));
        return (List) result2.getValue();
    }

    public final void clearBefore(long time) {
        this.dbProxy.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // Removes every tag whose sts is at or below time, inclusive: with time 500 a row
                // with sts 500 goes too; the log reports how many tags the removal returned.
                int sizeOf = CollectionUtils2.sizeOf(SessionMsgSpecialTagTableProxy.queryIfExists(SessionMsgSpecialTagTableProxy.this, new WhereClauseBuilder[]{WhereClauseBuilder.compare("sts", android.support.v4.media.session.ErrorTextSteps.appendNumber(new StringBuilder(), time, ""), "<=", false)}));
                Logger2.log("SessionMsgSpecialTagTableProxy", "clear before %d, deleted %d", Long.valueOf(time), Integer.valueOf(sizeOf));
            }
        });
    }

    // Takes out the chats' tags of source i (of every source for -1) and returns them, as queryIfExists does.
    public final List<DBSessionMsgSpecialTag> queryByChatIds(final Set<String> chatIds, final int i) {
        // Null or empty chat ids return null without touching the database.
        if (CollectionUtils2.isCollectionEmpty(chatIds)) {
            return null;
        }
        // Final so the anonymous Runnable can fill it; the caller reads it after execute.
        final Result2 result2 = new Result2();
        this.dbProxy.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                WhereClauseBuilder chatCondition = WhereClauseBuilder.inValues("chat", true, chatIds);
                if (i != -1) {
                    result2.setValue(SessionMsgSpecialTagTableProxy.queryIfExists(SessionMsgSpecialTagTableProxy.this, new WhereClauseBuilder[]{chatCondition, WhereClauseBuilder.equalTo("source", "" + i, false)}));
                } else {
                    result2.setValue(SessionMsgSpecialTagTableProxy.queryIfExists(SessionMsgSpecialTagTableProxy.this, new WhereClauseBuilder[]{chatCondition}));
                }
            }
        });
        return (List) result2.getValue();
    }

    public final List queryByMsgUuids(HashSet hashSet) {
        // Empty input returns null; otherwise only source 0 tags of these message uuids are taken
        // out, as the task's conditions show.
        if (CollectionUtils2.isCollectionEmpty(hashSet)) {
            return null;
        }
        Result2 result2 = new Result2();
        this.dbProxy.execute(new SpecialTagMsgUuidQueryTask(this, hashSet, result2));
        return (List) result2.getValue();
    }

    public final List queryByMsgUuidsAsync(HashSet hashSet) {
        // Unlike the other queries, the set is not checked for null or empty here, so that case is
        // left to the task.
        Result2 result2 = new Result2();
        this.dbProxy.execute(new SessionStampTask(this, hashSet, result2, 1));
        return (List) result2.getValue();
    }

    /**
     * Plain read without deleting; the conditions are joined into one where clause for
     * chat_msg_tag.
     */
    public final LinkedList queryTags(@NonNull WhereClauseBuilder... whereClauseBuilderArr) {
        Cursor cursor = null;
        try {
            cursor = ((SysDBDatabase) this.dbProxy.getDatabase()).queryTable("chat_msg_tag", MonitorUtils.joinConditions(whereClauseBuilderArr), null, null);
            // A null cursor or zero rows both give null, so callers never get an empty list from
            // here.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    LinkedList linkedList = new LinkedList();
                    while (cursor.moveToNext()) {
                        // Each row is mapped to a new DBSessionMsgSpecialTag and kept in cursor
                        // order.
                        DBSessionMsgSpecialTag dBSessionMsgSpecialTag = (DBSessionMsgSpecialTag) TinyOrmMapper.getInstance().fromCursor(DBSessionMsgSpecialTag.class, cursor);
                        linkedList.add(dBSessionMsgSpecialTag);
                    }
                    return linkedList;
                }
            }
            return null;
        } finally {
            // Runs on every exit, including a mapping exception, so the cursor is never left open.
            AppUtils2.closeQuietly(cursor);
        }
    }

    public final List queryByChatBefore(long time, String chatId) {
        Result2 result2 = new Result2();
        // The task takes out this chat's tags with sts at or below time and stores them in
        // result2.
        this.dbProxy.execute(new SpecialTagChatTimeQueryTask(this, chatId, time, result2));
        return (List) result2.getValue();
    }

    public final void insertTags(ArrayList arrayList) {
        // Null or empty input queues nothing.
        if (CollectionUtils2.isCollectionEmpty(arrayList)) {
            return;
        }
        this.dbProxy.execute(new SpecialTagBatchInsertTask(this, arrayList));
    }
}
