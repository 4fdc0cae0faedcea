package com.meituan.snare;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

/**
 * The process facts a Java crash's tombstone records: memory, open files and the MRN JS heaps.
 */
public final class DiagnosticsUtil {

    private DiagnosticsUtil() {
    }

    /** One "bundle:bytes" entry per MRN bundle, joined by ";"; empty with none. */
    public static String formatJsMemory(Map<String, Long> jsMemory) {
        StringBuilder builder = new StringBuilder();
        if (jsMemory != null) {
            for (Map.Entry<String, Long> entry : jsMemory.entrySet()) {
                if (builder.length() > 0) {
                    builder.append(';');
                }
                builder.append(entry.getKey()).append(':').append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /** The Java heap in use and its limit, then the process' Vm* lines of /proc/<pid>/status. */
    public static String getMemoryInfo(int pid) {
        Runtime runtime = Runtime.getRuntime();
        StringBuilder builder = new StringBuilder();
        builder.append("JavaHeap: ").append(runtime.totalMemory() - runtime.freeMemory()).append('/')
                .append(runtime.maxMemory()).append('\n');
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Vm")) {
                    builder.append(line).append('\n');
                }
            }
        } catch (Exception ignored) {
        }
        return builder.toString();
    }

    /** The number of files the process holds open, or -1 when /proc/<pid>/fd can't be read. */
    public static String getFdInfo(int pid) {
        String[] fds = new File("/proc/" + pid + "/fd").list();
        return "FD count: " + (fds == null ? -1 : fds.length);
    }
}
