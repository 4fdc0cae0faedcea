package com.sankuai.xm.im.bridge.business.proto.im;

import com.meituan.android.yoda.activity.TargetHolder;
import com.sankuai.xm.base.callback.Callback;
import org.json.JSONObject;
import org.json.JSONArray;

/** Answers {"unreadCount": n, "channelId": c} and, for a count by tags, the tags asked. */
public final class UnreadCountCallback implements Callback<Integer> {
    public final short channelId;
    public final JSONArray tags;
    public final TargetHolder responder;

    public UnreadCountCallback(short channelId, JSONArray tags, TargetHolder responder) {
        this.channelId = channelId;
        this.tags = tags;
        this.responder = responder;
    }

    @Override
    public void onSuccess(Integer count) {
        try {
            JSONObject data = new JSONObject().put("unreadCount", count).put("channelId", channelId);
            if (tags != null) {
                data.put("tagIds", tags);
            }
            responder.onSuccess(data);
        } catch (Exception e) {
            responder.onError(-1, "getSessionListUnreadCount exception: " + e);
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        responder.onError(ImParamParser.convertErrorCode(code), reason);
    }
}
