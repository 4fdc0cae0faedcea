package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import org.json.JSONObject;

/** Answers the group service's data as it is. */
public final class GroupMembersCallback implements Callback<JSONObject> {
    public final TargetHolder responder;

    public GroupMembersCallback(TargetHolder responder) {
        this.responder = responder;
    }

    @Override
    public void onSuccess(JSONObject data) {
        responder.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
