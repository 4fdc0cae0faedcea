package com.sankuai.waimai.mach.log;

/**
 * Mach's info log: a line under a tag, written to the app's log file (Logan) as Logger2 writes
 * them.
 */
public final class MachLog {

    private MachLog() {
    }

    public static void log(String tag, String message) {
        Logger2.reportInfo(tag, message);
    }
}
