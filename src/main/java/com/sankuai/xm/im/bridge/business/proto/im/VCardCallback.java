package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.vcard.entity.VCardEntity;
import org.json.JSONObject;

/** Answers {"vcard": {uid, type, channelId, name, avatarUrl}} with the card found. */
public final class VCardCallback implements Callback<VCardEntity> {
    public final String type;
    public final TargetHolder responder;

    public VCardCallback(String type, TargetHolder responder) {
        this.type = type;
        this.responder = responder;
    }

    /** The page's form of a card; its type is the one the page asked for. */
    public static JSONObject toJson(VCardEntity card, String type) throws org.json.JSONException {
        return new JSONObject().put("uid", String.valueOf(card.infoId)).put("type", type)
                .put("channelId", card.channel).put("name", card.name).put("avatarUrl", card.avatarUrl);
    }

    @Override
    public void onSuccess(VCardEntity card) {
        try {
            responder.onSuccess(new JSONObject().put("vcard", toJson(card, type)));
        } catch (Exception e) {
            responder.onError(-1, "getVCard exception: " + e);
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
