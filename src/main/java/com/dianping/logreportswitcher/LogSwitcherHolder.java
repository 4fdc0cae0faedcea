package com.dianping.logreportswitcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import dianping.com.nvlinker.NVLinker;

/**
 * Holds what the log-report switcher works with: the app's context (the one the network linker
 * was started with) and whether logs are on (in a debuggable build).
 */
public final class LogSwitcherHolder {
    private static final LogSwitcherHolder instance = new LogSwitcherHolder();

    private LogSwitcherHolder() {
    }

    public static LogSwitcherHolder getInstance() {
        return instance;
    }

    /** Null until the network linker has been initialized. */
    public Context getContext() {
        return NVLinker.isLinkerInit() ? NVLinker.getContext() : null;
    }

    public boolean isLogEnabled() {
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
