package com.sankuai.xm.imui.theme;

import com.sankuai.xm.im.session.SessionId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat themes of the sessions that have one (by session key).
 */
public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    public final Map<String, ThemeStyle> themes = new ConcurrentHashMap<>();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** The session's theme, null when it has none. */
    public ThemeStyle getTheme(SessionId sessionId) {
        return sessionId == null ? null : themes.get(sessionId.getKey());
    }
}
