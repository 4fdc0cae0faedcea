package com.meituan.msi.util;

import com.meituan.msi.log.MsiLog;

/**
 * Text of MSI's log lines for errors it catches, and of the SDK version it sends with a config
 * registration.
 */
public final class ErrorFormatter {

    private ErrorFormatter() {
    }

    /** "scene: stack trace" of a caught error. */
    public static String format(Throwable error, String scene) {
        return scene + ": " + MsiLog.stackTraceOf(error);
    }

    /** The version as sent to the config server: trimmed, empty when unknown. */
    public static String formatVersion(String version) {
        return version == null ? "" : version.trim();
    }
}
