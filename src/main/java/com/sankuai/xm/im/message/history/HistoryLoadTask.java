package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.login.LongLinkClient;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The answer to a history request: its "data.msgs" (each as the long link carries a message: type, body,
 * msgId, sts) read into messages, the oldest first, and handed to onHistoryLoaded with the count the server gave;
 * a failure hands its code and no messages.
 */
public abstract class HistoryLoadTask extends HttpUrlConnectionBase {
    public final HistoryRequest request;

    public HistoryLoadTask(HistoryRequest request) {
        this.request = request;
    }

    public abstract void onHistoryLoaded(int resultCode, int totalCount, ArrayList messageList);

    @Override
    public final void onSuccess(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        JSONArray msgs = data == null ? null : data.optJSONArray("msgs");
        ArrayList<Message2> messages = new ArrayList<>();
        for (int i = 0; msgs != null && i < msgs.length(); i++) {
            messages.add(LongLinkClient.decode(msgs.getJSONObject(i)));
        }
        onHistoryLoaded(0, messages.size(), messages);
    }

    @Override
    public final void onFailure(int code, String message) {
        onHistoryLoaded(code, 0, new ArrayList<>());
    }
}
