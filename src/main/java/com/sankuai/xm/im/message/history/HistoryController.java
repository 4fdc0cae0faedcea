package com.sankuai.xm.im.message.history;

import com.sankuai.xm.base.HttpRequest;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.network.httpurlconnection.HttpManager;
import com.sankuai.xm.network.setting.HostManager;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a session's history that the server hands back (mode 2: fetched, 4: synced), asked for a page
 * at a time over the IM server's HTTP API.
 */
public final class HistoryController {
    /** The IM server's history API, under its API host (HostSetting.getApiUrl). */
    public static final String HISTORY_PATH = "/msg/api/history/v1/query";

    /** Hears a page of a session's history: the messages, the oldest first, and whether older ones may be left. */
    public interface HistoryMessageCallback {
        void onSuccess(SessionId sessionId, List<Message2> messages, boolean hasMore);

        void onFailure(int code, String message);
    }

    /**
     * Asks the IM server for up to limit messages of the session sent before the message msgId (0: the latest);
     * those the device lacks are stored, and the whole page goes to the callback.
     */
    public void queryHistory(SessionId sessionId, long msgId, int limit, HistoryMessageCallback callback) {
        String url = HostManager.getInstance().getSetting().getApiUrl() + HISTORY_PATH;
        requestHistory(new HistoryRequest.RequestContext2(url, sessionId, msgId, limit), sessionId,
                new HistoryCallbackWrapper(callback, true));
    }

    public void requestHistory(HistoryRequest.RequestContext2 requestContext, SessionId sessionId, HistoryMessageCallback callback) {
        HistoryNormalMsgRequest request = new HistoryNormalMsgRequest(requestContext.url);
        try {
            request.buildRequestParams(requestContext);
        } catch (JSONException e) {
            callback.onFailure(1, "history request not built: " + e.getMessage());
            return;
        }
        HttpManager.getInstance().submit(new HttpRequest(requestContext.url, request.getParamJson(),
                new HistoryQueryTask(this, request, requestContext, callback, request)), 0L);
    }

    /** A loaded page: stored as history (mode 2), then handed on; a full page may have older messages before it. */
    public void handleHistoryResult(int result, ArrayList<Message2> messages, int count, SessionId sessionId,
            HistoryMessageCallback callback, HistoryNormalMsgRequest request) {
        if (result != 0) {
            callback.onFailure(result, "history query failed");
            return;
        }
        IMClient.getInstance().getMessageManager().handleReceivedMessages(2, messages);
        callback.onSuccess(sessionId, messages, count > 0 && count >= request.getParamJson().optInt("lm"));
    }

    /**
     * Sorts a history batch: messages the device does not keep go to results, the others to duplicates. The
     * kept ones are returned, so that their stored rows take the server's copy without notice.
     */
    public List<Message2> checkContinuity(List<Message2> messages, List results, List<Message2> duplicates, int mode) {
        List<Message2> kept = new ArrayList<>();
        for (Message2 message : messages) {
            if (DBProxy.getInstance().getMessageDBProxy().hasMessage(message.getCategory(), SessionId.obtain(message),
                    message.getMsgUuid())) {
                duplicates.add(message);
                kept.add(message);
            } else {
                results.add(message);
            }
        }
        return kept;
    }
}
