/*
 * Process-wide fan-out of push tokens: listeners registered with addListener are called in order
 * of addition, on the caller's thread, each time notifyTokenReceived runs.
 */
package com.sankuai.sailor.infra.middleware.push;


import java.util.ArrayList;

public final class PushTokenDispatcher {
    /**
     * Raw list with no removal; adding a listener from inside a callback throws
     * ConcurrentModificationException during the loop.
     */
    public final ArrayList listeners = new ArrayList<>();

    public static final class SingletonHolder {
        public static final PushTokenDispatcher INSTANCE = new PushTokenDispatcher();
    }

    public static PushTokenDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public interface TokenListener {
        void onTokenReceived(String token);
    }

    public final void addListener(TokenListener listener) {
        listeners.add(listener);
    }


    public final void notifyTokenReceived(String token) {
        if (!listeners.isEmpty()) {
            for (TokenListener l:(ArrayList<TokenListener>) listeners) {
                l.onTokenReceived(token);
            }
        }
    }
}
