/*
 * Takes out the tags of the given message uuids that have source 0, reading and then deleting them
 * through queryIfExists. The result list goes into the shared Result2.
 */
package com.sankuai.xm.imextra.impl.sessionpresent.db;

import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.im.cache.WhereClauseBuilder;

import java.util.HashSet;

public final class SpecialTagMsgUuidQueryTask implements Runnable {
    public final SessionMsgSpecialTagTableProxy tableProxy;
    public final HashSet msgUuids;
    public final Result2 result;

    public SpecialTagMsgUuidQueryTask(SessionMsgSpecialTagTableProxy sessionMsgSpecialTagTableProxy, HashSet hashSet, Result2 result2) {
        this.tableProxy = sessionMsgSpecialTagTableProxy;
        this.msgUuids = hashSet;
        this.result = result2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Tags of these uuids with any source other than 0 are neither returned nor deleted.
        WhereClauseBuilder[] whereClauseBuilderArr = {WhereClauseBuilder.inValues("msgUuid", true, this.msgUuids), WhereClauseBuilder.equalTo("source", "0", false)};
        // The stored value is null when no row matched, or when rows were found but none were
        // deleted.
        this.result.setValue(SessionMsgSpecialTagTableProxy.queryIfExists(this.tableProxy, whereClauseBuilderArr));
    }
}
