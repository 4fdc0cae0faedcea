package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import org.json.JSONObject;
import com.sankuai.xm.im.SessionCallback;

/** Answers {"unread": n}: how many messages were unread before the session was read. */
public final class ReadSessionsCallback implements SessionCallback<Integer> {
    public final TargetHolder responder;

    public ReadSessionsCallback(TargetHolder responder) {
        this.responder = responder;
    }

    @Override
    public void onSuccess(Integer unread) {
        try {
            responder.onSuccess(new JSONObject().put("unread", unread));
        } catch (Exception e) {
            responder.onError(-1, "readSessions exception: " + e);
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
