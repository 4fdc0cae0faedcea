package com.sankuai.xm.log;

import com.sankuai.xm.base.service.ILogger;
import com.sankuai.xm.threadpool.scheduler.ThreadScheduler;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * The IM SDK's log sink (CommonServiceRegistry's log service, the ILogger that XmLog finds): each line is queued with
 * its tag and level, and LogDrainTask writes the queue to the app's log (LogReporter) on the SDK's pool.
 */
public final class LogQueue implements ILogger {
    private static final LogQueue INSTANCE = new LogQueue();

    /** Guarded by LogQueue.class. */
    public static final LinkedList<LogEntry> pendingEntries = new LinkedList<>();
    public static final LogReporter reporter = new LogReporter();

    public static LogQueue getInstance() {
        return INSTANCE;
    }

    /** One queued line: its tag, its text and its level (with the stack of a throwable). */
    public static final class LogEntry {
        private final String tag;
        private final String message;
        private final String detail;

        LogEntry(String tag, String message, String detail) {
            this.tag = tag;
            this.message = message;
            this.detail = detail;
        }

        public static String getTag(LogEntry entry) {
            return entry.tag;
        }

        public static String getMessage(LogEntry entry) {
            return entry.message;
        }

        public static String getDetail(LogEntry entry) {
            return entry.detail;
        }
    }

    private void queue(String level, String tag, Throwable t, String message, Object... args) {
        String text = message;
        if (message != null && args != null && args.length > 0) {
            try {
                text = String.format(message, args);
            } catch (RuntimeException e) {
                text = message + " " + Arrays.toString(args);
            }
        }
        String detail = t == null ? level : level + " " + android.util.Log.getStackTraceString(t);
        synchronized (LogQueue.class) {
            pendingEntries.add(new LogEntry(tag, text, detail));
        }
        ThreadScheduler.getInstance().execute(new LogDrainTask());
    }

    @Override
    public void trace(String tag, String message, Object... args) {
        queue("V", tag, null, message, args);
    }

    @Override
    public void debug(String tag, String message, Object... args) {
        queue("D", tag, null, message, args);
    }

    @Override
    public void info(String tag, String message, Object... args) {
        queue("I", tag, null, message, args);
    }

    @Override
    public void warn(String tag, String message, Object... args) {
        queue("W", tag, null, message, args);
    }

    @Override
    public void error(String tag, String message, Object... args) {
        queue("E", tag, null, message, args);
    }

    @Override
    public void error(String tag, Throwable t, String message, Object... args) {
        queue("E", tag, t, message, args);
    }

    @Override
    public void exception(String tag, Throwable t) {
        queue("E", tag, t, String.valueOf(t));
    }

    @Override
    public void exception(String tag, Throwable t, String message, Object... args) {
        queue("E", tag, t, message, args);
    }
}
