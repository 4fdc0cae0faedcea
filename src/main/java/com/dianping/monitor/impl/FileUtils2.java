package com.dianping.monitor.impl;

import dianping.com.nvlinker.NVLinker;

/** Monitor helpers: the debug switch and the user's union id. */
public final class FileUtils2 {

    public static boolean DEBUG = false;

    public static String getUnionId() {
        return NVLinker.getUnionID();
    }
}
