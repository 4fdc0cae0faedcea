package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.session.entry.SessionEntry;
import org.json.JSONObject;
import java.util.Collections;

/** Answers {"session": ...} with the stored session, or fails when the device keeps none. */
public final class GetSessionCallback implements Callback<SessionEntry> {
    public final TargetHolder responder;

    public GetSessionCallback(TargetHolder responder) {
        this.responder = responder;
    }

    @Override
    public void onSuccess(SessionEntry session) {
        if (session == null) {
            responder.onError(10009, "session not found");
            return;
        }
        try {
            responder.onSuccess(new JSONObject().put("session",
                    ImParamParser.sessionsToJson(Collections.singletonList(session)).get(0)));
        } catch (Exception e) {
            responder.onError(-1, "getSession exception: " + e);
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
