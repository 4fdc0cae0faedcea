package com.meituan.android.loader;

import java.util.Set;

/**
 * The names of the files that a download left ready to load.
 */
public final class DynDownloadResult {
    public final Set<String> readyNames;

    public DynDownloadResult(Set<String> readyNames) {
        this.readyNames = readyNames;
    }

    public boolean isDynLoadReady(String name) {
        return readyNames.contains(name);
    }
}
