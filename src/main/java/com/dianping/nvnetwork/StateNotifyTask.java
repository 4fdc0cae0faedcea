/*
 * Runnable that publishes one connectivity state: it first writes ConnectionManager.connected,
 * then calls onStateChanged on each listener in list order on the running thread. Each listener
 * must be a ConfigManager2.StateListener.
 */
package com.dianping.nvnetwork;

import java.util.ArrayList;

public final class StateNotifyTask implements Runnable {
    public final boolean connected;
    public final ArrayList listeners;

    public StateNotifyTask(ArrayList listeners, boolean connected) {
        this.connected = connected;
        this.listeners = listeners;
    }

    @Override
    public final void run() {
        ConnectionManager.connected = this.connected;
        for (int i = 0; i < this.listeners.size(); i++) {
            ((ConfigManager2.StateListener) this.listeners.get(i)).onStateChanged(this.connected);
        }
    }
}
