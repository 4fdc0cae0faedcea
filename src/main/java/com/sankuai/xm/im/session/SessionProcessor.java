package com.sankuai.xm.im.session;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows which conversations the user has open (joined): messages of those need no notification.
 */
public final class SessionProcessor {

    private final Set<String> joined = ConcurrentHashMap.newKeySet();

    public void joinSession(SessionId sessionId) {
        if (sessionId != null) {
            joined.add(sessionId.getKey());
        }
    }

    public void leaveSession(SessionId sessionId) {
        if (sessionId != null) {
            joined.remove(sessionId.getKey());
        }
    }

    public boolean isInSession(SessionId sessionId) {
        return sessionId != null && joined.contains(sessionId.getKey());
    }
}
