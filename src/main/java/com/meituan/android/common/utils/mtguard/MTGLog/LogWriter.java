/*
 * Splits a message into pieces of at most 4000 characters and hands each piece, with its level, to
 * writeChunk, which switches on the INFO and WARN constants of LogLevel2.
 */
package com.meituan.android.common.utils.mtguard.MTGLog;

public final class LogWriter {

    // Log level constants
    public static final class LogLevel2 {
        public static final int INFO = 1;
        public static final int WARN = 2;
        private static final int[] VALUES = {INFO, WARN};

        private LogLevel2() {}

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }
    }

    private static void logInfo(String tag, String msg) {
        logChunked(tag, msg, LogLevel2.INFO);
    }

    private static void logWarn(String tag, String msg) {
        logChunked(tag, msg, LogLevel2.WARN);
    }

    public static void logChunked(String tag, String msg, int level) {
        int chunkSize = 4000;
        int length = msg.length();
        
        // Only messages longer than 4000 characters are split. A message of 9000 gives the pieces
        // 0–4000, 4000–8000 and 8000–9000. An empty message or one of exactly 4000 characters goes
        // through as a single call.
        if (length > chunkSize) {
            for (int offset = 0; offset < length; offset += chunkSize) {
                int end = (offset + chunkSize < length) ? offset + chunkSize : length;
                String chunk = msg.substring(offset, end);
                writeChunk(tag, chunk, level);
            }
        } else {
            writeChunk(tag, msg, level);
        }
    }

    private static void writeChunk(String tag, String chunk, int level) {
        switch (level) {
            case LogLevel2.INFO:
            case LogLevel2.WARN:
                break;
        }
    }
}
