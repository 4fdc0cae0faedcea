/*
 * Runnable that replaces a group's member rows by deleting every group_member row of that group
 * and then handing the new list to the helper's insertOrUpdate. It reports code 0 with the tag
 * replaceList to the member callback; if either step throws, it reports code 10019 and rethrows
 * the error.
 */
package com.sankuai.xm.group.db;

import com.android.meituan.multiprocess.FileUtils2;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.group.GroupMemberTasks;

import java.util.ArrayList;

public final class ReplaceMembersTask
        implements Runnable {
    public final GroupMemberDbHelper owner;
    public final long groupId;
    public final ArrayList members;
    public final GroupMemberTasks.Callbacks.MemberTaskCallback callback;

    public ReplaceMembersTask(GroupMemberDbHelper memberTaskHelper, long groupId, ArrayList sortedMembers, GroupMemberTasks.Callbacks.MemberTaskCallback callback) {
        super();
        this.owner = memberTaskHelper;
        this.groupId = groupId;
        this.members = sortedMembers;
        this.callback = callback;
    }

    @Override
    public void run() {
        Callback callback = this.callback;
        GroupMemberDbHelper memberTaskHelper = this.owner;
        try {
            ((SysDBDatabase) memberTaskHelper.proxy.getDatabase()).deleteRows("group_member", "gid=?", new String[]{String.valueOf(this.groupId)});
            // The insert runs as another queued task, so success here means the delete finished
            // and the insert was queued, not that the new rows are written.
            memberTaskHelper.insertOrUpdate(this.members, null);
        } catch (Throwable e) {
            // The failure is reported before rethrowing so the callback still learns of it.
            FileUtils2.dispatchResult(callback, 10019, "replaceList");
            throw e;
        }
        FileUtils2.dispatchResult(callback, 0, "replaceList");
    }
}
