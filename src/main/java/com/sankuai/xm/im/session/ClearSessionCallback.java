/*
 * Passes the outcome of a session-clearing request back to the caller. On either outcome it first
 * hands the stored short and int id arrays, the timestamp and a status to
 * SessionManager.updateSessionsStatus, and then notifies the wrapped SessionCallback. Success uses
 * status 0 and a null result. Failure uses the error code as the status and forwards the code and
 * reason unchanged.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.im.SessionCallback;

public final class ClearSessionCallback implements Callback<Void> {

    public final long timestamp;
    public final SessionManager processor;
    public final SessionCallback callback;
    public final short[] shortIds;
    public final int[] intIds;

    public ClearSessionCallback(SessionManager processor, short[] shortIds, int[] intIds, long timestamp, SessionCallback callback) {
        this.processor = processor;
        this.shortIds = shortIds;
        this.intIds = intIds;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String reason) {
        SessionManager.updateSessionsStatus(this.processor, shortIds, intIds, this.timestamp, code);
        CallbackUtils.notifyFailure(this.callback, code, reason);
    }

    @Override
    public void onSuccess(Void result) {
        SessionManager.updateSessionsStatus(this.processor, shortIds, intIds, this.timestamp, 0);
        CallbackUtils.notifySuccess(this.callback, null);
    }
}
