/*
 * Stores and reads group permit rows in the "group_permit" table, always through the
 * PersonalDBProxy held in dbProxy. savePermits queues its write with executeAsync: each permit
 * becomes content values, the whole batch goes to batchReplace, and a failing batchReplace is
 * reported instead of thrown. queryPermits runs its query through executeSync and hands the mapped
 * rows back in a Result2 holder. updatePermitsAsync and replacePermits wrap their work in task
 * objects and pass the caller's callback to executeAsync as well.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.android.meituan.multiprocess.MultiProcessComponent;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.group.PermitVersionCallback;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.monitor.statistics.Statistics2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupPermitProxy extends MultiProcessComponent {
    public final PersonalDBProxy dbProxy;

    public GroupPermitProxy(PersonalDBProxy personalDBProxy) {
        this.dbProxy = personalDBProxy;
    }

    /**
     * Returns at once, and the list is iterated only when the queued runnable runs, not at call
     * time. It passes null where the two callback methods below pass their callback.
     */
    public final void savePermits(final ArrayList<GroupPermit> arrayList) {
        this.dbProxy.executeAsync(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                GroupPermitProxy groupPermitProxy = GroupPermitProxy.this;
                List list = arrayList;
                ArrayList arrayList2 = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // The conversion runs before the try below, so only batchReplace failures
                    // reach reportException.
                    arrayList2.add(TinyOrmMapper.getInstance().toContentValues((GroupPermit) it.next()));
                }
                try {
                    ((SysDBDatabase) groupPermitProxy.dbProxy.getDatabase()).batchReplace("group_permit", arrayList2);
                } catch (Exception e) {
                    Statistics2.reportException("imui", "GPermitDBProxy::save", e);
                }
            }
        }, null);
    }

    /**
     * Returns the rows whose gid column matches gid, read once executeSync has returned. The
     * holder is set only when the cursor has at least one row and every row maps. A null cursor,
     * zero rows or a caught exception leave it unset, so the caller gets the holder's unset value.
     */
    public final List<GroupPermit> queryPermits(final long gid) {
        final Result2 result2 = new Result2();
        Runnable runnable = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                DatabaseHandle database = GroupPermitProxy.this.dbProxy.getDatabase();
                Cursor cursor = null;
                try {
                    try {
                        // gid is bound as a string argument to the "gid=?" selection rather than
                        // concatenated into it.
                        cursor = ((SysDBDatabase) database).query("group_permit", "gid=?", null, new String[]{String.valueOf(gid)});
                        if (cursor == null || cursor.getCount() <= 0) {
                            if (cursor == null || cursor.isClosed()) {
                                return;
                            }
                            cursor.close();
                            return;
                        }
                        ArrayList arrayList = new ArrayList();
                        while (cursor.moveToNext()) {
                            arrayList.add(TinyOrmMapper.getInstance().fromCursor(GroupPermit.class, cursor));
                        }
                        result2.setValue(arrayList);
                    } catch (Exception e) {
                        Statistics2.reportException("imui", "GPermitDBProxy::get", e);
                        if (cursor == null || cursor.isClosed()) {
                            return;
                        }
                        cursor.close();
                        return;
                    }
                } catch (Throwable th) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    throw th;
                }
                // This point is reached only after a full read. The cursor cannot be null here
                // because the null case returned earlier.
                if (cursor.isClosed()) {
                    return;
                }
                cursor.close();
            }
        };
        this.dbProxy.executeSync(runnable, true);
        return (List) result2.getValue();
    }

    public final void updatePermitsAsync(long gid, PermitVersionCallback permitVersionCallback) {
        // Queues a GroupPermitDeleteTask for gid. The same callback object goes into the task and
        // into executeAsync.
        this.dbProxy.executeAsync(new com.sankuai.xm.group.db.GroupPermitDeleteTask(this, gid, permitVersionCallback), permitVersionCallback);
    }

    public final void replacePermits(long gid, ArrayList<GroupPermit> arrayList, PermitVersionCallback permitVersionCallback) {
        // Queues a ReplaceMembersByGroupTask carrying gid and the new list. As with
        // updatePermitsAsync, the callback is given both to the task and to executeAsync.
        this.dbProxy.executeAsync(new com.sankuai.xm.group.db.ReplaceMembersByGroupTask(this, gid, arrayList, permitVersionCallback), permitVersionCallback);
    }
}
