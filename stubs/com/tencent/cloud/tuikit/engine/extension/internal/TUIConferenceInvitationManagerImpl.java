package com.tencent.cloud.tuikit.engine.extension.internal;

import com.tencent.cloud.tuikit.engine.extension.TUIConferenceInvitationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the room SDK's conference invitation manager: it keeps the observers it is given; no invitation
 * service is reached, so none is ever told anything.
 */
public final class TUIConferenceInvitationManagerImpl implements TUIConferenceInvitationManager {
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public static void d(TUIConferenceInvitationManagerImpl manager, Observer observer) {
        if (manager != null && observer != null && !manager.observers.contains(observer)) {
            manager.observers.add(observer);
        }
    }
}
