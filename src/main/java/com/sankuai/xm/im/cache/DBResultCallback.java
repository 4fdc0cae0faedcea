/*
 * Completes a database open request: success marks the DB proxy ready and reports code 0 for the
 * request id, while failure reports only the error code and leaves the ready flag unchanged.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.callback.Callback;

public final class DBResultCallback implements Callback<Boolean> {
    public final DBProxy dbProxy;
    public final long requestId;


    public DBResultCallback(DBProxy dbProxy, long requestId) {
        this.dbProxy = dbProxy;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(Boolean value) {
        DBProxy.setReady(dbProxy, true);
        DBOpenReporter.report(0, true, requestId);
    }

    @Override
    public void onFailure(int code, String reason) {
        DBOpenReporter.report(code, false, requestId);
    }
}
