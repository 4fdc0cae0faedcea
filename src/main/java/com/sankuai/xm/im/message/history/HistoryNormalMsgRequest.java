/*
 * Builds the JSON body for a "last_normal" history query from a request context, then rewrites the
 * anchor message id in that body to page further. buildRequestParams adds the user id, the app id
 * and the anchor id, plus a session object whose keys, parent key ("bs" or "ps") and service id
 * depend on the session category. It then appends the common parameters and stores the result with
 * setParamJson. fillContinueRequestParam reads that stored JSON back with getParamJson and returns
 * false when there is no body or no JSON to edit.
 */
package com.sankuai.xm.im.message.history;

import com.bumptech.glide.AppHelpers;
import com.dianping.nvnetwork.CommonUtils2;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryNormalMsgRequest extends HistoryRequest {
    public HistoryNormalMsgRequest(String url) {
        super(url);
    }

    @Override
    public final void buildRequestParams(HistoryRequest.RequestContext2 requestContext) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("u", LoginManager.getInstance().getUid());
        params.put("ai", LoginManager.getInstance().getAppId());
        params.put("id", requestContext.msgId);
        JSONObject session = new JSONObject();
        session.put("chid", requestContext.sessionId.getChannel());
        // The sid key is left out when the sid is empty rather than sent blank.
        if (!CommonUtils2.isEmpty(requestContext.sessionId.getSid())) {
            session.put("sid", requestContext.sessionId.getSid());
        }
        // Categories 1, 2 and 9 use service id 401 and nest the chat id and app id under "bs".
        // Category 2 sets the "g" flag to 1, while categories 1 and 9 set it to 0 and add a zero
        // "jts". Categories 3, 10 and 11 use 410 and nest the chat id as "u" under "ps".
        switch (requestContext.sessionId.getCategory()) {
            case 1:
            case 9:
                params.put("svid", 401);
                session.put("b", requestContext.sessionId.getChatId());
                session.put("ai", requestContext.sessionId.getAppId());
                session.put("g", 0);
                session.put("jts", 0L);
                params.put("bs", session);
                break;
            case 2:
                params.put("svid", 401);
                session.put("b", requestContext.sessionId.getChatId());
                session.put("ai", requestContext.sessionId.getAppId());
                session.put("g", 1);
                params.put("bs", session);
                break;
            case 3:
                params.put("svid", 410);
                session.put("u", requestContext.sessionId.getChatId());
                params.put("ps", session);
                break;
            case 10:
            case 11:
                params.put("svid", 410);
                session.put("u", requestContext.sessionId.getChatId());
                params.put("ps", session);
                break;
            // Any other category gets no service id and no session object, so the body carries
            // only the ids and the common parameters.
            default:
                break;
        }
        this.queryType = "last_normal";
        appendCommonParams(params, requestContext);
        setParamJson(params);
    }

    @Override
    public final boolean fillContinueRequestParam(Message2 message2) {
        try {
            if (this.requestBody == null) {
                return false;
            }
            JSONObject params = getParamJson();
            String logPrefix = "HistoryNormalMsgRequest::fillContinueRequestParam ";
            if (params == null) {
                return false;
            } else if (params.optLong("id", 0) == message2.getMsgId()) {
                AppHelpers.error(logPrefix + "duplicate request");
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
