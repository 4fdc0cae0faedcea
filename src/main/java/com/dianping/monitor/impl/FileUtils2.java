package com.dianping.monitor.impl;

import dianping.com.nvlinker.NVLinker;

/** Monitor helpers: the debug switch and the user's union id. */
public final class FileUtils2 {

    public static boolean DEBUG = false;

    private static volatile String unionId;

    /** The union id the app has set wins over the linker's. */
    public static void setUnionId(String id) {
        unionId = id;
    }

    public static String getUnionId() {
        String id = unionId;
        return id != null && !id.isEmpty() ? id : NVLinker.getUnionID();
    }
}
