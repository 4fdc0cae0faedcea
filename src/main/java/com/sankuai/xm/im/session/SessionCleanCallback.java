/*
 * Logs the outcome of the remote cleanup of the given sessions: a warning with the code and reason
 * on failure, and an info line on success. It does nothing else.
 */
package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;

import java.util.ArrayList;

public final class SessionCleanCallback implements Callback<Void> {

    /**
     * Held only so it can appear in both log lines.
     */
    public final ArrayList sessions;

    public SessionCleanCallback(ArrayList sessions) {
        this.sessions = sessions;
    }

    @Override
    public final void onFailure(int code, String reason) {
        com.bumptech.glide.AppHelpers.warn("SessionProcessor::cleanSessionsWithMidByRemote, code:%s, msg:%s, sessions:%s", code, reason, sessions);
    }

    @Override
    public final void onSuccess(Void data) {
        com.bumptech.glide.AppHelpers.info("SessionProcessor::cleanSessionsWithMidByRemote, sessions=%s", sessions);
    }
}
