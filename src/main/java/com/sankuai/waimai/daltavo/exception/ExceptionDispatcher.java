/*
 * Process-wide lazy singleton that passes an exception signal on to listeners. Callers add
 * listeners directly to the public listeners list, and notifyListeners calls each one in insertion
 * order without handing it the exception.
 */
package com.sankuai.waimai.daltavo.exception;

import java.util.LinkedList;

public final class ExceptionDispatcher {
    
    public static volatile ExceptionDispatcher instance;

    public final LinkedList<ExceptionListener> listeners;

    public ExceptionDispatcher() {
        this.listeners = new LinkedList<>();
    }

    /**
     * Double-checked locking: the volatile instance field lets the outer unsynchronized null check
     * see only a fully constructed dispatcher.
     */
    public static ExceptionDispatcher getInstance() {
        if (instance == null) {
            synchronized (ExceptionDispatcher.class) {
                if (instance == null) {
                    instance = new ExceptionDispatcher();
                }
            }
        }
        return instance;
    }

    public void notifyListeners(Exception exception) {
        for (ExceptionListener listener : listeners) {
            listener.onException();
        }
    }

    public interface ExceptionListener {

        void onException();
    }
}
