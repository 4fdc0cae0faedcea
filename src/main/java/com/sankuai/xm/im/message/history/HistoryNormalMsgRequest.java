package com.sankuai.xm.im.message.history;

import com.bumptech.glide.AppHelpers;
import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryNormalMsgRequest extends HistoryRequest {
    public HistoryNormalMsgRequest(String str) {
        super(str);
    }

    @Override
    public final void buildRequestParams(HistoryRequest.RequestContext2 requestContext2) throws JSONException {
        HistoryRequest.RequestContext2 requestContext22 = requestContext2;
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("u", LoginManager.getInstance().getUid());
        jSONObject.put("ai", LoginManager.getInstance().getAppId());
        jSONObject.put("id", requestContext22.msgId);
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("chid", requestContext22.sessionId.getChannel());
        // "sid" is sent only when it is not empty.
        if (!CommonUtils2.isEmpty(requestContext22.sessionId.getSid())) {
            jSONObject2.put("sid", requestContext22.sessionId.getSid());
        }
        switch (requestContext22.sessionId.getCategory()) {
            case 1:
            // Categories 1 and 9 go under "bs" with group flag 0 and jts 0; category 2 differs
            // only by group flag 1 and no jts.
            case 9:
                jSONObject.put("svid", 401);
                jSONObject2.put("b", requestContext22.sessionId.getChatId());
                jSONObject2.put("ai", requestContext22.sessionId.getAppId());
                jSONObject2.put("g", 0);
                jSONObject2.put("jts", 0L);
                jSONObject.put("bs", jSONObject2);
                break;
            case 2:
                jSONObject.put("svid", 401);
                jSONObject2.put("b", requestContext22.sessionId.getChatId());
                jSONObject2.put("ai", requestContext22.sessionId.getAppId());
                jSONObject2.put("g", 1);
                jSONObject.put("bs", jSONObject2);
                break;
            // Categories 3, 10 and 11 go under "ps" with the chat id as "u". Any other category
            // gets no svid and no session object, yet still gets common params.
            case 3:
                jSONObject.put("svid", 410);
                jSONObject2.put("u", requestContext22.sessionId.getChatId());
                jSONObject.put("ps", jSONObject2);
                break;
            case 10:
            case 11:
                jSONObject.put("svid", 410);
                jSONObject2.put("u", requestContext22.sessionId.getChatId());
                jSONObject.put("ps", jSONObject2);
                break;
            default:
                break;
        }
        this.queryType = "last_normal";
        appendCommonParams(jSONObject, requestContext22);
        setParamJson(jSONObject);
    }

    @Override
    public final boolean fillContinueRequestParam(Message2 message2) {
        try {
            if (this.requestBody == null) {
                return false;
            }
            JSONObject params = getParamJson();
            String str = "HistoryNormalMsgRequest::fillContinueRequestParam ";
            if (params == null) {
                return false;
            } else if (params.optLong("id", 0) == message2.getMsgId()) {
                AppHelpers.error(str + "duplicate request");
                return false;
            } else {
                params.put("id", message2.getMsgId());
                setParamJson(params);
                return true;
            }
        } catch (Exception e) {
            AppHelpers.exception("HistoryNormalMsgRequest::fillContinueRequestParam", e);
            return false;
        }
    }
}
