package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import org.json.JSONObject;
import java.util.List;
import com.sankuai.xm.im.message.bean.MsgAddition;
import org.json.JSONArray;

/** Answers {"additions": [...]} with the additions found, each in its fields' JSON form. */
public final class MsgAdditionCallback implements Callback<List<MsgAddition>> {
    public final TargetHolder responder;

    public MsgAdditionCallback(TargetHolder responder) {
        this.responder = responder;
    }

    @Override
    public void onSuccess(List<MsgAddition> additions) {
        try {
            responder.onSuccess(new JSONObject().put("additions", new JSONArray(new com.google.gson.Gson().toJson(additions))));
        } catch (Exception e) {
            responder.onError(-1, "queryMsgAddition exception: " + e);
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
