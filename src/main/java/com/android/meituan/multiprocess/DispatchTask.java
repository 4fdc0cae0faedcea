/*
 * A Runnable whose run method branches on kind, and the three Object fields mean different things
 * in each branch. With kind 0, sdk is the EventDispatcher, type is the event name and payload is a
 * Bundle; the task hands the event to the listeners registered under that name. With kind 1, run
 * does nothing. Any other kind treats sdk as a GroupMemberDbHelper, type as a list of GroupMember
 * and payload as a String array, and writes every member inside one database transaction.
 */
package com.android.meituan.multiprocess;

import android.os.Bundle;

import com.android.meituan.multiprocess.event.IPCEventListener;
import com.sankuai.waimai.mach.parser.VariableEvaluator;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.group.db.GroupMemberDbHelper;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.monitor.statistics.Statistics2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object sdk;
    public final Serializable type;

    public DispatchTask(Object obj, Serializable serializable, Cloneable cloneable, int i) {
        this.kind = i;
        this.sdk = obj;
        this.type = serializable;
        this.payload = cloneable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EventDispatcher eventDispatcher = (EventDispatcher) this.sdk;
                String str = (String) this.type;
                Bundle bundle = (Bundle) this.payload;
                // A null Bundle ends the task before any field is read from it.
                if (bundle == null) {
                    return;
                }
                bundle.getString("__inner_key_from");
                // The event data travels wrapped under this key; a missing wrapper, or an empty
                // event name, drops the event on the next check.
                WrapperParcelable wrapperParcelable = (WrapperParcelable) bundle.getParcelable("__inner_key_data");
                if (str == null || str.length() == 0 || wrapperParcelable == null) {
                    return;
                }
                List list = (List) eventDispatcher.listeners.get(str);
                if (list == null || list.isEmpty()) {
                    return;
                }
                ArrayList arrayList = null;
                // The copy is taken while holding the list's lock, so listeners run without that
                // lock, and adding or removing listeners during delivery does not change this
                // pass.
                synchronized (list) {
                    arrayList = new ArrayList(list);
                }
                Iterator it = arrayList.iterator();
                // Each listener's onEvent is called with no arguments, so the unwrapped data is
                // not handed to it.
                while (it.hasNext()) {
                    ((IPCEventListener) it.next()).onEvent();
                }
                return;
            case 1:
                return;
            default:
                // The helper's proxy supplies the handle, which is cast to SysDBDatabase both here
                // and in the finally block.
                DatabaseHandle databaseHandle = ((GroupMemberDbHelper) this.sdk).proxy.getDatabase();
                try {
                    SysDBDatabase sysDBDatabase = (SysDBDatabase) databaseHandle;
                    // One transaction covers the whole batch, so all rows are committed together
                    // or none are marked successful.
                    sysDBDatabase.beginTransaction();
                    Iterator<GroupMember> it2 = ((ArrayList) this.type).iterator();
                    while (it2.hasNext()) {
                        TinyOrmMapper.getInstance().addOrUpdate(sysDBDatabase, it2.next(), (String[]) this.payload, null);
                    }
                    // This is reached only after every member has been written; an exception skips
                    // it and is reported instead.
                    sysDBDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    Statistics2.reportException("imui", "GMemberDBProxy::addOrUpdate", e);
                } finally {
                    SysDBDatabase database = (SysDBDatabase) databaseHandle;
                    // The transaction is ended only if the database is still open and a
                    // transaction is active, so endTransaction is not called on a closed or idle
                    // database.
                    if (database.isOpen() && database.inTransaction()) {
                        database.endTransaction();
                    }
                }
                return;
        }
    }

    /**
     * Fixes kind at 1, whose branch in run does nothing; the exception argument is not stored.
     */
    public DispatchTask(VariableEvaluator variableEvaluator, String str, String str2, Exception exc) {
        this.kind = 1;
        this.sdk = variableEvaluator;
        this.type = str;
        this.payload = str2;
    }
}
