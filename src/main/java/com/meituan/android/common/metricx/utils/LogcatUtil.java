package com.meituan.android.common.metricx.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the last lines that a process wrote to logcat.
 */
public final class LogcatUtil {

    private LogcatUtil() {
    }

    /** The last {@code lines} logcat lines of process {@code pid}, or "" when logcat can't be read. */
    public static String getLogcat(int pid, int lines) {
        StringBuilder sb = new StringBuilder();
        Process process = null;
        try {
            process = new ProcessBuilder("logcat", "-d", "-v", "threadtime", "-t", String.valueOf(lines),
                    "--pid", String.valueOf(pid)).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            }
        } catch (Throwable e) {
            XLog.e("Metrics.LogcatUtil", "getLogcat", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return sb.toString();
    }
}
