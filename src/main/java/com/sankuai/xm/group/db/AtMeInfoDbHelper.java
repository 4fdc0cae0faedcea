/*
 * Queues writes to the at_me_info table on the personal database proxy's asynchronous runner
 * rather than running them on the caller's thread. Deletions select rows either by message uuid or
 * by group id and report to no callback.
 */
package com.sankuai.xm.group.db;

import com.meituan.android.mss.upload.UploadTask;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.ui.service.internal.impl.ResultCallback;

public final class AtMeInfoDbHelper {

    public final PersonalDBProxy proxy;

    public AtMeInfoDbHelper(PersonalDBProxy proxy) {
        this.proxy = proxy;
    }

    public void insertAtMe(ResultCallback callback) {
        // The insertion is done by UploadTask; the same callback goes both to that task and to the
        // runner.
        proxy.runAsync(new UploadTask(this, callback, 1), callback);
    }

    public void deleteAtMeByUuid(final String uuid) {
        // A null uuid returns at once, so no delete is queued with a null selection argument.
        if (uuid == null) {
            return;
        }
        proxy.runAsync(new Runnable() {
            @Override
            public void run() {
                ((SysDBDatabase) proxy.getDatabase()).deleteRows("at_me_info", "uuid=?", new String[]{uuid});
            }
        }, null);
    }

    public void deleteAtMeByGroup(final long gid) {
        proxy.runAsync(new Runnable() {
            @Override
            public void run() {
                ((SysDBDatabase) proxy.getDatabase()).deleteRows("at_me_info", "gid=?", new String[]{String.valueOf(gid)});
            }
        }, null);
    }

}
