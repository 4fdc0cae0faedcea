/*
 * Formats debug entries that prefix a message with the process and thread ids and the caller's
 * source file and line, and flags a message that repeats the last one seen with the same prefix.
 * formatLog does all the work and keeps that per-prefix state in the shared lastMessageHashes map,
 * which it locks while reading and updating. The other methods only pick a stack frame from
 * callerStackTrace and pass it in.
 */
package com.sankuai.andytools;

import android.os.Process;
import android.util.Log;

import androidx.camera.camera2.internal.ValueStringAndStackSteps;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public final class DebugLogger {

    private static final SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.SIMPLIFIED_CHINESE);
    private static final SimpleDateFormat LogDateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.SSS]",
            Locale.SIMPLIFIED_CHINESE);

    static long timestamp = System.currentTimeMillis();

    /**
     * Maps the hash of a "[pid-tid](File:line):" prefix to the hash of the last message formatted
     * with it. This class only adds or replaces entries, one per distinct prefix.
     */
    public static final HashMap<Integer, Integer> lastMessageHashes = new HashMap<>();

    // Builds "[pid-tid](File:line): -- message"; " == " marks a message repeated at the same location.
    public static String formatLog(final String message, final StackTraceElement element) {
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append(Process.myPid() + "-" + Process.myTid());
        builder.append("]");
        if (element.isNativeMethod()) {
            builder.append("(Native Method)");
        } else {
            final String fileName = element.getFileName();
            if (fileName == null) {
                builder.append("(Unknown Source)");
            } else {
                final int lineNumber = element.getLineNumber();
                builder.append('(');
                builder.append(fileName);
                // A negative line number means none is known, so the colon and number are left
                // out, giving "(Foo.java):".
                if (lineNumber >= 0) {
                    builder.append(':');
                    builder.append(lineNumber);
                }
                builder.append("):");
            }
        }

        // The key also covers the pid-tid part, so the same message from the same line on another
        // thread is compared separately. Only hashes are compared, so two different messages with
        // equal hashes also count as a repeat.
        final int key = builder.toString().hashCode();
        final int hash;
        if (message == null) {
            // A null message is stored as hash 0 and printed as "null".
            hash = 0;
        } else {
            hash = message.hashCode();
        }
        final HashMap<Integer, Integer> hashes = lastMessageHashes;
        String tailMessage;
        synchronized (hashes) {
            if (hashes.containsKey(key)) {
                // Only the last message per prefix is kept, so logging A, A, B, A from one line
                // gives --, ==, --, --.
                if (hashes.get(key) == (hash)) {
                    tailMessage = " == " + message;
                } else {
                    hashes.put(key, hash);
                    tailMessage = " -- " + message;
                }
            } else {
                hashes.put(key, hash);
                tailMessage = " -- " + message;
            }
        }
        builder.append(tailMessage);
        return builder.toString();
    }

    public static void logMessage(final String message) {
        logWithCaller(message);
    }

    // The formatted entry is built but not written anywhere.
    public static void logWithCaller(final String message) {
        formatLog(message, ValueStringAndStackSteps.callerStackTrace()[2]);
    }

    public static void debug(final String tag, final String message) {
        formatLog(message, ValueStringAndStackSteps.callerStackTrace()[1]);
    }

    public static void error(final String tag, final String message, final Exception exception) {
        formatLog(message, ValueStringAndStackSteps.callerStackTrace()[1]);
        Log.getStackTraceString(exception);
    }
}
