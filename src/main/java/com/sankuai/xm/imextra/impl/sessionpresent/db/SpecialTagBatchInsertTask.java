/*
 * Inserts a list of DBSessionMsgSpecialTag rows in one database transaction on the proxy's
 * database handle. The success mark is reached only after every insert returns, and endTransaction
 * always runs in finally.
 */
package com.sankuai.xm.imextra.impl.sessionpresent.db;

import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DatabaseHandle;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;

import java.util.ArrayList;
import java.util.Iterator;

public final class SpecialTagBatchInsertTask implements Runnable {
    public final SessionMsgSpecialTagTableProxy tableProxy;
    public final ArrayList tags;

    public SpecialTagBatchInsertTask(SessionMsgSpecialTagTableProxy sessionMsgSpecialTagTableProxy, ArrayList arrayList) {
        this.tableProxy = sessionMsgSpecialTagTableProxy;
        this.tags = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SessionMsgSpecialTagTableProxy sessionMsgSpecialTagTableProxy = this.tableProxy;
        BaseDBProxy baseDBProxy = sessionMsgSpecialTagTableProxy.dbProxy;
        // One handle is used for the transaction calls and every insert, so they all share the
        // same transaction.
        DatabaseHandle databaseHandle = baseDBProxy.getDatabase();
        try {
            BaseDBProxy.beginTransaction(databaseHandle);
            Iterator it = this.tags.iterator();
            while (it.hasNext()) {
                // Any element that is not a DBSessionMsgSpecialTag throws here, which skips the
                // success mark below.
                TinyOrmMapper.getInstance().insert(databaseHandle, (DBSessionMsgSpecialTag) it.next());
            }
            BaseDBProxy.setTransactionSuccessful(databaseHandle);
        } finally {
            // In finally so the transaction is closed even when an insert throws.
            BaseDBProxy.endTransaction(databaseHandle);
        }
    }
}
