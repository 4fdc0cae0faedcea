package com.sankuai.xm.imui.common.report;

import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.log.Logger2;

/** A chat screen's message loads, written to the IM log. */
public final class LoadReporter {
    private LoadReporter() {
    }

    public static void reportLoad(int type, SessionId sessionId, String sessionName) {
        Logger2.info("LoadReporter", "load type %d, session %s (%s)", type, sessionId, sessionName);
    }
}
