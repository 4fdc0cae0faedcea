/*
 * Adapts a single-session result to the SessionCallback. A non-null entry is wrapped in a
 * one-element list and broadcast through SessionManager.notifySessions before the callback gets a
 * success with null. The caller therefore learns only that the call completed, not which entry
 * came back. A null result skips the broadcast, and failures are forwarded unchanged.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackUtils;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.SessionCallback;
import com.sankuai.xm.im.session.entry.SessionEntry;

import java.util.ArrayList;

public final class SessionListCallback implements Callback<SessionEntry> {

    public final SessionCallback callback;
    public final SessionManager processor;

    public SessionListCallback(SessionManager processor, SessionCallback callback) {
        this.processor = processor;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String reason) {
        CallbackUtils.notifyFailure(this.callback, code, reason);
    }

    @Override
    public void onSuccess(SessionEntry result) {
        if (result != null) {
            ArrayList<SessionEntry> list = CollectionUtils2.toArrayList(result);
            SessionManager.notifySessions(list);
        }
        CallbackUtils.notifySuccess(this.callback, null);
    }
}
