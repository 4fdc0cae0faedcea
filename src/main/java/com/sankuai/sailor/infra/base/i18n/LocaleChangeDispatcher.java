/*
 * Keeps a list of locale-change listeners and calls each one, in registration order, with the key
 * passed to notifyListeners.
 */
package com.sankuai.sailor.infra.base.i18n;

import java.util.ArrayList;

/**
 * 向已注册的监听者分发语言变化
 */
public final class LocaleChangeDispatcher {
    /**
     * Set only in the holder's static block, so getInstance is the way to get an instance with a
     * usable list.
     */
    public ArrayList<LocaleChangeListener> listeners;

    public LocaleChangeDispatcher() {
    }

    public static LocaleChangeDispatcher getInstance() {
        return LocaleDispatcherHolder.instance;
    }

    public static final class LocaleDispatcherHolder {
        public static final LocaleChangeDispatcher instance;

        static { // Initialize singleton immediately
            LocaleChangeDispatcher dispatcher = new LocaleChangeDispatcher();
            dispatcher.listeners = new ArrayList<LocaleChangeListener>();
            instance = dispatcher;
        }
    }

    public final void addListener(LocaleChangeListener listener) {
        // There is no duplicate check, so a listener added twice is called twice, and nothing
        // removes listeners.
        listeners.add(listener);
    }

    public final void notifyListeners(String key) {
        if (listeners.isEmpty()) {
            return;
        }
        // A listener that registers another listener during this loop makes the for-each iterator
        // throw ConcurrentModificationException.
        for (LocaleChangeListener listener: listeners) {
            listener.onLocaleChanged(key);
        }
    }

    public interface LocaleChangeListener {

        void onLocaleChanged(String locale);
    }
}
