package com.meituan.android.mrn.container;

import com.meituan.android.mrn.router.PathUtils;

/** What an MRN container shows: the page its URL names. */
public final class ContainerDelegate {
    private final PathUtils pathUtils;

    public ContainerDelegate(PathUtils pathUtils) {
        this.pathUtils = pathUtils;
    }

    public PathUtils getPathUtils() {
        return pathUtils;
    }
}
