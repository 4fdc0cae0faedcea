/*
 * Holds the current language string and pushes each new value to its registered listeners.
 * SystemLanguageChangeReceiver writes the value and LocaleReporter reads it.
 */
package com.sankuai.sailor.infra.base.i18n;

import java.util.ArrayList;

/**
 * 保存当前语言并通知监听者
 */
public final class LocaleManager {
    /**
     * Null until setLanguage is first called.
     */
    public String language;

    public final ArrayList<LocaleListener> listeners = new ArrayList<>();

    public static final class LocaleManagerHolder {
        public static final LocaleManager instance = new LocaleManager();
    }

    public LocaleManager() {
    }

    public static LocaleManager getInstance() {
        return LocaleManagerHolder.instance;
    }

    public final void addListener(LocaleListener listener) {
        listeners.add(listener);
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String language) {
        // Stored before notifying, so a listener that calls getLanguage sees the new value.
        this.language = language;
        if (listeners.isEmpty()) {
            return;
        }
        // Listeners are called on every set, even when the value is unchanged.
        for (LocaleListener listener: listeners) {
            listener.onLanguageChanged(language);
        }
    }

    public interface LocaleListener {
        void onLanguageChanged(String language);
    }
}
