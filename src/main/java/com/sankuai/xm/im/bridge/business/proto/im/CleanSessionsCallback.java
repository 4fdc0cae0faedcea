package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import org.json.JSONObject;

/** Answers {} once the sessions are cleaned. */
public final class CleanSessionsCallback implements Callback<Void> {
    public final TargetHolder responder;

    public CleanSessionsCallback(TargetHolder responder) {
        this.responder = responder;
    }

    @Override
    public void onSuccess(Void data) {
        responder.onSuccess(new JSONObject());
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
