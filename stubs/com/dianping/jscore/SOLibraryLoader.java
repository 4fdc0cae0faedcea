package com.dianping.jscore;

import android.content.Context;

/**
 * Stand-in (see JSExecutor): where the engine's native library would be loaded from.
 */
public final class SOLibraryLoader {
    public static Context sContext;

    private SOLibraryLoader() {
    }
}
