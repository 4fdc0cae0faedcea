package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import org.json.JSONObject;
import java.util.List;
import org.json.JSONArray;

/** Answers {"vcards": [...]} with the cards found, in the order asked. */
public final class VCardsCallback implements Callback<List<VCardEntity>> {
    public final String type;
    public final TargetHolder responder;

    public VCardsCallback(String type, TargetHolder responder) {
        this.type = type;
        this.responder = responder;
    }

    @Override
    public void onSuccess(List<VCardEntity> cards) {
        try {
            JSONArray array = new JSONArray();
            for (VCardEntity card : cards) {
                array.put(VCardCallback.toJson(card, type));
            }
            responder.onSuccess(new JSONObject().put("vcards", array));
        } catch (Exception e) {
            responder.onError(-1, "getVCards exception: " + e);
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
