/*
 * Stores message additions in the "addition" table through the shared DBProxy instance. Inserts
 * and the size-based cleanup are submitted as background tasks. queryByMsgIds runs its task
 * through dbProxy.execute, collects rows into a Result2 holder, and reads that holder right after
 * execute returns. getByMsgId is queryByMsgIds with a one-element list.
 */
package com.sankuai.xm.im.cache;

import android.database.Cursor;

import androidx.annotation.Nullable;

import com.bumptech.glide.AppHelpers;
import com.bumptech.glide.q;
import com.dianping.video.model.AppUtils2;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.base.trace.TracedRunnable;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.message.bean.MsgAddition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 消息扩展数据库存储
 */
public final class MsgAdditionDBProxy {

    // 最大数据量
    private static final int MAX_COUNT = 3000;

    public final DBProxy dbProxy;

    public MsgAdditionDBProxy() {
        dbProxy = DBProxy.getInstance();
    }

    public final void add(final MsgAddition addition) {
        // Invalid additions are logged and dropped rather than written.
        if (!addition.valid()) {
            AppHelpers.methodError("MsgAdditionDBProxy","addOrUpdate", "addition invalid,%s", addition);
            return;
        }
        // A single addition goes through the same batch insert path as a list.
        insertBatch(Collections.singletonList(addition));
    }

    public final void insertBatch(List<MsgAddition> additions) {
        // A null or empty list submits no task at all.
        if (CollectionUtils2.isCollectionEmpty(additions)) {
            return;
        }
        // The batch and this proxy are handed to q, wrapped so the current trace travels with the
        // task.
        final TracedRunnable task = TraceUtils.wrap(new q(this, additions));
        dbProxy.submit(task, null);
    }

    public final void cleanAsync() {
        final TracedRunnable task = TraceUtils.wrap(new Runnable() {
            @Override
            public void run() {
                final DatabaseHandle dbHandle = dbProxy.getDatabaseHandle();
                Cursor c = null;
                try {
                    SysDBDatabase sysDBDatabase = (SysDBDatabase) dbHandle;
                    //获取数据量
                    c = sysDBDatabase.queryTable("addition", null, null, null);
                    // A null cursor counts as zero rows, so nothing gets deleted.
                    int count = c != null ? c.getCount() : 0;
                    // With 2999 rows the table is left alone; at 3000 or more the whole table is
                    // cleared.
                    if (count < MAX_COUNT) {
                        AppHelpers.methodInfo("MsgAdditionDBProxy","cleanAsync", "no need clean, count=%d", count);
                        return;
                    }
                    //清理整个表
                    int clean = sysDBDatabase.deleteRows("addition", null, null);
                    AppHelpers.methodInfo("MsgAdditionDBProxy","cleanAsync", "count=%d", clean);
                } finally {
                    // Closes the count cursor on every path, including the early return.
                    AppUtils2.closeQuietly(c);
                }
            }
        });
        dbProxy.submit(task, null);
    }

    public final MsgAddition getByMsgId(long msgId) {
        List<MsgAddition> list = queryByMsgIds(Collections.singletonList(msgId));
        // Rows are ordered by msgid descending, so with one id the first row matches that id.
        if (!CollectionUtils2.isCollectionEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    @Nullable
    public final List<MsgAddition> queryByMsgIds(final Collection<Long> msgIds) {
        // Null or empty input returns null without touching the database.
        if (CollectionUtils2.isCollectionEmpty(msgIds)) {
            return null;
        }
        final Result2<List<MsgAddition>> value = new Result2<>();
        TracedRunnable task = TraceUtils.wrap(new Runnable() {
            @Override
            public void run() {
                // Ids become strings for the IN clause, and the set drops duplicate ids.
                HashSet<String> set = new HashSet<>(msgIds.size());
                for (Long id : msgIds) {
                    set.add(id.toString());
                }
                ArrayList<MsgAddition> list = new ArrayList<>();
                final WhereClauseBuilder where = WhereClauseBuilder.inValues("msgid", false, set);
                final DatabaseHandle dbHandle = dbProxy.getDatabaseHandle();
                Cursor cursor = null;
                try {
                    final String whereWrap = where.build();
                    cursor = ((SysDBDatabase) dbHandle).queryTable("addition", whereWrap, "msgid desc", null);
                    // When no rows are found the holder is never set.
                    if (cursor == null || cursor.getCount() <= 0) {
                        return;
                    }

                    while (cursor.moveToNext()) {
                        MsgAddition addition = TinyOrmMapper.getInstance().mapCursor(MsgAddition.class, cursor);
                        list.add(addition);
                    }
                    value.setValue(list);
                } finally {
                    AppUtils2.closeQuietly(cursor);
                }
            }
        });
        dbProxy.execute(task);
        return value.getValue();
    }
}
