package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.session.entry.SessionEntry;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.session.SessionId;

import org.json.JSONObject;

/**
 * Deletes the session once it is found (SessionManager.deleteSession, with its messages when asked) and answers {}
 * when it is done; a missing one fails with 10009.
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
            IMClient.getInstance().getSessionManager().deleteSession(sessionId, deleteMessages, new SessionCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    responder.onSuccess(new JSONObject());
                }

                @Override
                public void onFailure(int code, String reason) {
                    DeleteSessionCallback.this.onFailure(code, reason);
                }
            });
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
