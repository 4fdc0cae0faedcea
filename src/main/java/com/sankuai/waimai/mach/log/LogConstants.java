/*
 * Holds LOG_TYPE, computed as 2 in the static block and used by Logger2.report.
 */
package com.sankuai.waimai.mach.log;

public final class LogConstants {
    public static final int LOG_TYPE;

    static {
        LOG_TYPE = 1 + 1;
    }
}
