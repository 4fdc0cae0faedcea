package com.sankuai.xm.base.trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the trace current on each thread and carries it over to the tasks that thread hands on.
 * The same steps go by several names in the SDK's callers: begin/beginTrace/enterMethod/
 * traceMethodEnter start a step, end/endTrace/exitMethod/traceMethodExit close it, and the
 * *WithError/traceException/traceMethodError forms close it with an error.
 */
public final class TraceUtils {
    private static final ThreadLocal<TraceContext> CURRENT = new ThreadLocal<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());
    /** Types of the enclosing steps, restored as nested steps close. */
    private static final ThreadLocal<List<TraceType>> OUTER_TYPES = new ThreadLocal<List<TraceType>>() {
        @Override
        protected List<TraceType> initialValue() {
            return new ArrayList<>();
        }
    };

    private TraceUtils() {
    }

    public static TraceContext currentContext() {
        return CURRENT.get();
    }

    public static TraceContext current() {
        return CURRENT.get();
    }

    /** The id of the current trace, 0 outside any. */
    public static long getTraceId() {
        TraceContext trace = CURRENT.get();
        return trace == null ? 0L : trace.traceId;
    }

    public static void attach(TraceContext trace) {
        if (trace == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(trace);
        }
    }

    /** Leaves the trace if it is the current one. */
    public static void detach(TraceContext trace) {
        if (trace != null && CURRENT.get() == trace) {
            CURRENT.remove();
        }
    }

    public static void detachWithError(TraceContext trace, Throwable error) {
        if (trace != null) {
            trace.error = error;
        }
        detach(trace);
    }

    public static void attachTrace(long traceId) {
        TraceContext trace = CURRENT.get();
        if (trace == null || trace.traceId != traceId) {
            attach(new TraceContext(traceId));
        }
    }

    public static void detachTrace(long traceId) {
        TraceContext trace = CURRENT.get();
        if (trace != null && trace.traceId == traceId) {
            CURRENT.remove();
        }
    }

    public static void begin(TraceContext trace) {
        if (trace != null) {
            trace.startTime = System.currentTimeMillis();
        }
        attach(trace);
    }

    public static void end(TraceContext trace) {
        detach(trace);
    }

    public static void endWithError(TraceContext trace, Throwable error) {
        detachWithError(trace, error);
    }

    /** Starts a step: inside the current trace, or in a new one when there is none. */
    public static TraceContext beginTrace(TraceType type, String name, String[] formatters, Object[] args) {
        TraceContext trace = CURRENT.get();
        List<TraceType> outer = OUTER_TYPES.get();
        if (trace == null) {
            trace = new TraceContext(NEXT_ID.incrementAndGet());
            CURRENT.set(trace);
            outer.clear();
        } else {
            outer.add(trace.type);
        }
        trace.type = type;
        trace.name = name;
        trace.startTime = System.currentTimeMillis();
        trace.error = null;
        return trace;
    }

    /** Closes the current step; a step of type end also leaves the trace. */
    public static void endTrace(Object result) {
        TraceContext trace = CURRENT.get();
        if (trace != null) {
            trace.result = result;
            List<TraceType> outer = OUTER_TYPES.get();
            if (trace.type == TraceType.end) {
                CURRENT.remove();
                outer.clear();
            } else if (!outer.isEmpty()) {
                trace.type = outer.remove(outer.size() - 1);
            }
        }
    }

    public static void traceException(Throwable error) {
        TraceContext trace = CURRENT.get();
        if (trace != null) {
            trace.error = error;
            CURRENT.remove();
            OUTER_TYPES.get().clear();
        }
    }

    public static TraceContext enterMethod(TraceType type, String name, String[] formatters, Object[] args) {
        return beginTrace(type, name, formatters, args);
    }

    public static void exitMethod(Object result) {
        endTrace(result);
    }

    public static void exitWithError(Throwable error) {
        traceException(error);
    }

    public static TraceContext traceMethodEnter(TraceType type, String name, String[] formatters, Object[] args) {
        return beginTrace(type, name, formatters, args);
    }

    public static void traceMethodExit(Object result) {
        endTrace(result);
    }

    public static void traceMethodError(Throwable error) {
        traceException(error);
    }

    public static TracedRunnable wrap(Runnable task) {
        return new TracedRunnable(task, CURRENT.get());
    }

    public static TracedRunnable wrapRunnable(Runnable task) {
        return wrap(task);
    }

    /** String.format that never throws: a bad pattern gives the pattern and the arguments. */
    public static String format(String pattern, Object... args) {
        if (pattern == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return pattern;
        }
        try {
            return String.format(Locale.ROOT, pattern, args);
        } catch (IllegalFormatException e) {
            return pattern + " " + Arrays.toString(args);
        }
    }
}
