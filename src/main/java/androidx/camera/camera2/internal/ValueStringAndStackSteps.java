package androidx.camera.camera2.internal;

import java.util.Arrays;

/**
 * Value, string and stack steps that the app's build merged into this class.
 */
public final class ValueStringAndStackSteps {

    private ValueStringAndStackSteps() {
    }

    /** A distance unit code 0-4 kept as code + 1; 0 for any other code. */
    public static int toDistanceUnit(int code) {
        return code >= 0 && code <= 4 ? code + 1 : 0;
    }

    /** A builder that holds the five strings. */
    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        StringBuilder builder = new StringBuilder(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }

    /** The stack as seen from the caller: entry 0 is the calling method. */
    public static StackTraceElement[] callerStackTrace() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return Arrays.copyOfRange(trace, 1, trace.length);
    }
}
