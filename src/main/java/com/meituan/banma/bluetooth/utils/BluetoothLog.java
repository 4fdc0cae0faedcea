/*
 * Logging front with debug, info, verbose, warning and error entry points that take a message. The
 * warning and error overloads that take a Throwable first render it into text.
 */
package com.meituan.banma.bluetooth.utils;

import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.bluetooth.BluetoothContext;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BluetoothLog {
    private static final boolean LOG_SWITCH = AppUtils.isDebug(BluetoothContext.get());
    private static final String LOG_TAG = "bluetooth";

    public static void d(String message) {
    }

    public static void i(String message) {
    }

    public static void v(String message) {
    }

    public static void w(String message) {
    }

    public static void e(String message) {
    }

    public static void w(Throwable tr) {
        w(getThrowableString(tr));
    }

    public static void e(Throwable tr) {
        e(getThrowableString(tr));
    }

    /**
     * Prints the throwable's stack trace and then walks the cause chain, printing each cause as
     * its own full trace after the outer one; a null input gives an empty string.
     */
    private static String getThrowableString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Throwable cause = tr;
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        String rst = sw.toString();
        pw.close();
        return rst;
    }
}
