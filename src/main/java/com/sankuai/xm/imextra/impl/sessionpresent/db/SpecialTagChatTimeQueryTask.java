/*
 * Takes out the tags of one chat whose sts is at or below a given time, reading them and then
 * deleting them through queryIfExists. The outcome goes into the shared Result2 for the caller to
 * read.
 */
package com.sankuai.xm.imextra.impl.sessionpresent.db;

import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.im.cache.WhereClauseBuilder;

public final class SpecialTagChatTimeQueryTask implements Runnable {
    public final SessionMsgSpecialTagTableProxy tableProxy;
    public final String chatId;
    public final long time;
    public final Result2 result;

    public SpecialTagChatTimeQueryTask(SessionMsgSpecialTagTableProxy sessionMsgSpecialTagTableProxy, String chatId, long time, Result2 result2) {
        this.tableProxy = sessionMsgSpecialTagTableProxy;
        this.chatId = chatId;
        this.time = time;
        this.result = result2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both conditions must hold, and the bound is inclusive: with time 1000 a tag with sts
        // 1000 is included.
        WhereClauseBuilder[] whereClauseBuilderArr = {WhereClauseBuilder.equalTo("chat", this.chatId, true), WhereClauseBuilder.compare("sts", android.support.v4.media.session.ErrorTextSteps.appendNumber(new StringBuilder(), this.time, ""), "<=", false)};
        // Null when nothing matched or when matching rows were found but none were deleted.
        this.result.setValue(SessionMsgSpecialTagTableProxy.queryIfExists(this.tableProxy, whereClauseBuilderArr));
    }
}
