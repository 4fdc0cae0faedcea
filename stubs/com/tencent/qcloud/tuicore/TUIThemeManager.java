package com.tencent.qcloud.tuicore;

import android.content.Context;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat/call SDK's language manager (the SDK is not served): it keeps the
 * languages the app adds and the one chosen last.
 */
public final class TUIThemeManager {
    private static final TUIThemeManager INSTANCE = new TUIThemeManager();
    private static final Map<String, Locale> LANGUAGES = new ConcurrentHashMap<>();
    private volatile Locale currentLocale;

    private TUIThemeManager() {
    }

    public static TUIThemeManager getInstance() {
        return INSTANCE;
    }

    public static void addLanguage(String language, Locale locale) {
        LANGUAGES.put(language, locale);
    }

    /** Chooses an added language, or a plain locale of that language tag. */
    public void changeLanguage(Context context, String language) {
        if (language == null) {
            return;
        }
        Locale locale = LANGUAGES.get(language);
        currentLocale = locale != null ? locale : Locale.forLanguageTag(language);
    }
}
