/*
 * Runnable that deletes every group_permit row of one group through the permit proxy's database
 * and reports the outcome to the version callback. A failure reports code 10019 and rethrows the
 * error, while success reports code 0; both reports carry the tag addOrUpdate.
 */
package com.sankuai.xm.group.db;

import com.android.meituan.multiprocess.FileUtils2;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.group.GroupPermitRequest;

public final class GroupPermitDeleteTask
        implements Runnable {
    public final GroupPermitProxy owner;
    public final long groupId;
    public final GroupPermitRequest.PermitVersionCallback callback;

    public GroupPermitDeleteTask(GroupPermitProxy proxy, long groupId, GroupPermitRequest.PermitVersionCallback callback) {
        super();
        this.owner = proxy;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        GroupPermitRequest.PermitVersionCallback permitVersionCallback = this.callback;
        GroupPermitProxy groupPermitProxy = this.owner;
        try {
            ((SysDBDatabase) groupPermitProxy.dbProxy.getDatabase()).deleteRows("group_permit", "gid=?", new String[]{String.valueOf(this.groupId)});
        } catch (Throwable e) {
            FileUtils2.dispatchResult(permitVersionCallback, 10019, "addOrUpdate");
            // Rethrowing after the failure report lets the runner see the error too, and the
            // success report below is skipped.
            throw e;
        }
        FileUtils2.dispatchResult(permitVersionCallback, 0, "addOrUpdate");
    }
}
