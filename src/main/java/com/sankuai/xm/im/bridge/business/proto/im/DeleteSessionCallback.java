package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;

/**
 * Deletes the session once it is found: this SDK keeps no way to delete a stored session, so a found one fails
 * with IMClient.ERROR_NOT_SUPPORTED; a missing one with 10009.
 */
public final class DeleteSessionCallback implements Callback<SessionEntry> {
    public final SessionId sessionId;
    public final boolean deleteMessages;
    public final IMClient.SessionChangeListener listener;
    public final TargetHolder responder;

    public DeleteSessionCallback(SessionId sessionId, boolean deleteMessages, IMClient.SessionChangeListener listener,
            TargetHolder responder) {
        this.sessionId = sessionId;
        this.deleteMessages = deleteMessages;
        this.listener = listener;
        this.responder = responder;
    }

    @Override
    public void onSuccess(SessionEntry session) {
        if (session == null) {
            responder.onError(10009, "session not found: " + sessionId);
        } else {
            responder.onError(IMClient.ERROR_NOT_SUPPORTED, "no session deletion in this SDK");
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
