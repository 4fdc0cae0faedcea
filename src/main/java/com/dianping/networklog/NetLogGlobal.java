/*
 * Deprecated process-wide on/off flag, true by default, read and changed only through these
 * accessors.
 */
package com.dianping.networklog;

@Deprecated
public class NetLogGlobal {
    @Deprecated
    private static boolean isOpen = true;

    @Deprecated
    public static boolean isOpen() {
        return isOpen;
    }

    @Deprecated
    public static void setOpen(final boolean isOpen) {
        NetLogGlobal.isOpen = isOpen;
    }

}
