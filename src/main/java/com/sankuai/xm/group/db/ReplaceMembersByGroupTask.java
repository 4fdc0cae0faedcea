/*
 * Runnable that refreshes and then saves the permits of one group through the permit proxy, and
 * afterwards reports code 0 with the tag replace to the version callback.
 */
package com.sankuai.xm.group.db;

import com.android.meituan.multiprocess.FileUtils2;
import com.sankuai.xm.group.GroupPermitRequest;

import java.util.ArrayList;

public final class ReplaceMembersByGroupTask
        implements Runnable {
    public final GroupPermitProxy owner;
    public final long groupId;
    public final ArrayList list;
    public final GroupPermitRequest.PermitVersionCallback callback;

    public ReplaceMembersByGroupTask(GroupPermitProxy proxy, long groupId, ArrayList list, GroupPermitRequest.PermitVersionCallback callback) {
        super();
        this.owner = proxy;
        this.groupId = groupId;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Passing a null callback here leaves this task as the only one that reports to its
        // caller.
        this.owner.updatePermitsAsync(this.groupId, null);
        this.owner.savePermits(this.list);
        // Success is reported without checking either call's outcome; an exception from them skips
        // the report.
        FileUtils2.dispatchResult(this.callback, 0, "replace");
    }
}
