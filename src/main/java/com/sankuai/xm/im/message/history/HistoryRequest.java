package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a session's history asked of the IM server: the subclass builds the JSON body for the context
 * (the session and the message to page back from); the page size and query type are added to every body.
 */
public abstract class HistoryRequest {
    public final String url;
    public String queryType;
    public JSONObject requestBody;

    public HistoryRequest(String url) {
        this.url = url;
    }

    public abstract void buildRequestParams(RequestContext2 requestContext) throws JSONException;

    /** Points the request at the page before the message; false when it cannot go on. */
    public abstract boolean fillContinueRequestParam(Message2 message);

    /** The page size ("lm") and the query type ("qt"). */
    public final void appendCommonParams(JSONObject json, RequestContext2 requestContext) throws JSONException {
        json.put("lm", requestContext.limit);
        json.put("qt", queryType);
    }

    public final JSONObject getParamJson() {
        return requestBody;
    }

    public final void setParamJson(JSONObject json) {
        this.requestBody = json;
    }

    /** What a history query asks: the URL, the session, the message to page back from (0: the latest) and the page size. */
    public static final class RequestContext2 {
        public final String url;
        public final SessionId sessionId;
        public final long msgId;
        public final int limit;

        public RequestContext2(String url, SessionId sessionId, long msgId, int limit) {
            this.url = url;
            this.sessionId = sessionId;
            this.msgId = msgId;
            this.limit = limit;
        }
    }
}
