/*
 * Reads and writes group_member rows through the personal database proxy, queuing each non-empty
 * operation on its asynchronous runner. List writes are handed to separate task classes, while the
 * delete and the lookup by group are written inline. ReplaceMembersTask uses this helper's proxy
 * field and insertOrUpdate to clear a group's rows and then queue the new list, so a replace runs
 * as two queued steps.
 */
package com.sankuai.xm.group.db;

import android.database.Cursor;

import com.android.meituan.multiprocess.DispatchTask;
import com.android.meituan.multiprocess.FileUtils2;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.group.GroupMemberTasks;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.monitor.statistics.Statistics2;

import java.util.ArrayList;
import java.util.List;

public final class GroupMemberDbHelper extends FileUtils2 {
    public final PersonalDBProxy proxy;

    public GroupMemberDbHelper(PersonalDBProxy proxy) {
        this.proxy = proxy;
    }

    public void insertOrUpdate(ArrayList<GroupMember> memberList, String[] uuids) {
        // An empty list returns at once, so no task is queued.
        if (memberList.isEmpty()) {
            return;
        }
        // DispatchTask performs the write; uuids travels with it and may be null, as
        // ReplaceMembersTask passes it.
        proxy.runAsync(new DispatchTask(this, memberList, uuids, 2), null);
    }

    /**
     * 删除群成员列表
     */
    public void deleteByGroup(final long gid) {
        proxy.runAsync(new Runnable() {
            @Override
            public void run() {
                ((SysDBDatabase) proxy.getDatabase()).deleteRows("group_member", "gid=?", new String[]{String.valueOf(gid)});
            }
        }, null);
    }

    /**
     * 获取群成员列表
     */
    public void getList(final long gid, final Callback<List<GroupMember>> callback) {
        proxy.runAsync(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                List<GroupMember> results = null;
                try {
                    cursor = ((SysDBDatabase) proxy.getDatabase()).queryTable("group_member", "gid=?",
                            null, new String[]{String.valueOf(gid)});
                    // When no row matches, results stays null, so the callback receives null
                    // rather than an empty list.
                    if (cursor != null && cursor.getCount() > 0) {
                        results = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            // Each row is mapped into a GroupMember by the ORM mapper, in cursor
                            // order.
                            results.add((GroupMember) TinyOrmMapper.getInstance().fromCursor(GroupMember.class, cursor));
                        }
                    }
                } catch (Exception e) {
                    // Errors are reported and passed to the callback as a failure, without the
                    // partly filled results.
                    Statistics2.reportException("imui", "GMemberDBProxy::getList", e);
                    if (callback != null) {
                        callback.onFailure(-1, String.valueOf(e.getMessage()));
                    }
                    return;
                } finally {
                    // The cursor is closed on both success and failure, including the early return
                    // from the catch.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Reached only when the query and mapping did not throw.
                if (callback != null) {
                    callback.onSuccess(results);
                }
            }
        }, callback);
    }

    public void add(ArrayList<GroupMember> list) {
        if (list.isEmpty()) {
            return;
        }
        proxy.runAsync(new AddMembersTask(this, list), null);
    }

    public void replaceList(long gid, ArrayList<GroupMember> list, GroupMemberTasks.Callbacks.MemberTaskCallback callback) {
        // An empty replacement returns at once: the group's old rows stay and the callback is
        // never called.
        if (list.isEmpty()) {
            return;
        }
        // The task deletes the group's rows before inserting the new list; the callback is given
        // both to the task and to the runner.
        proxy.runAsync(new ReplaceMembersTask(this, gid, list, callback), callback);
    }
}
