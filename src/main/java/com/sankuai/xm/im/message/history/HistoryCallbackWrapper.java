/*
 * Wraps a history-message callback and passes each failure and success result to it unchanged,
 * doing nothing when the wrapped callback is null. It also carries a state code that callers read
 * through getState: 2 when the wrapper is built as primary, 3 otherwise.
 */
package com.sankuai.xm.im.message.history;

import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import java.util.List;

public final class HistoryCallbackWrapper implements HistoryController.HistoryMessageCallback {
    public final HistoryController.HistoryMessageCallback callback;
    /**
     * Public and not final, so code outside the constructor can overwrite the value set here.
     */
    public int state;

    public HistoryCallbackWrapper(HistoryController.HistoryMessageCallback historyMessageCallback, boolean isPrimary) {
        this.callback = historyMessageCallback;
        // Only the last assignment counts, and it depends only on isPrimary. For example,
        // isPrimary false gives state 3.
        int initialState = 2;
        this.state = 2;
        if (!isPrimary) {
            initialState = 3;
        }
        this.state = initialState;
    }

    public final int getState() {
        return this.state;
    }

    @Override
    public final void onFailure(int code, String message) {
        HistoryController.HistoryMessageCallback historyMessageCallback = this.callback;
        if (historyMessageCallback != null) {
            historyMessageCallback.onFailure(code, message);
        }
    }

    @Override
    public final void onSuccess(SessionId sessionId, List<Message2> list, boolean hasMore) {
        HistoryController.HistoryMessageCallback historyMessageCallback = this.callback;
        if (historyMessageCallback != null) {
            historyMessageCallback.onSuccess(sessionId, list, hasMore);
        }
    }
}
