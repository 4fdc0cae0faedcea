package com.sankuai.xm.monitor.statistics;

import com.sankuai.xm.log.Logger2;

/**
 * Failures that the IM modules catch and go on from: each is written to the IM log under the module
 * and the place it was caught ("imui", "GPermitDBProxy::get").
 */
public final class Statistics2 {
    private Statistics2() {
    }

    public static void reportException(String module, String where, Throwable t) {
        Logger2.error(module, t, "%s failed", where);
    }

    public static void error(String module, String where, Throwable t) {
        reportException(module, where, t);
    }

    public static void reportError(String module, String where, Throwable t) {
        reportException(module, where, t);
    }

    public static void reportError(Throwable t) {
        Logger2.error("statistics", t);
    }
}
