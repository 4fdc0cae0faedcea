/*
 * Database task that first stores the given uid on the PersonalDBProxy and then switches it to the
 * database named by buildDatabaseName for that uid, so the proxy's uid already matches when the
 * switch starts.
 */
package com.sankuai.xm.group.db;

import com.sankuai.xm.base.db.BaseDBProxy;

public final class UidUpdateTask extends BaseDBProxy.DBTask {
    public final PersonalDBProxy proxy;
    public final long uid;

    public UidUpdateTask(PersonalDBProxy personalDBProxy, long uid) {
        this.proxy = personalDBProxy;
        this.uid = uid;
    }

    @Override // com.sankuai.xm.base.db.BaseDBProxy.DBTask
    public final void run() {
        PersonalDBProxy personalDBProxy = this.proxy;
        long id = this.uid;
        personalDBProxy.uid = id;
        personalDBProxy.switchDatabase(personalDBProxy.buildDatabaseName(id), null);
    }
}
