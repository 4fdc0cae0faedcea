package androidx.camera.camera2.internal;

import android.util.Log;

/**
 * String and logging steps that the app's build merged into this class.
 */
public final class StringAndLoggingSteps {

    private StringAndLoggingSteps() {
    }

    /** The five strings joined. */
    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /** Logs the builder's text followed by the error's message. */
    public static void logError(Throwable error, StringBuilder message) {
        message.append(error.getMessage());
        Log.e("s0", message.toString(), error);
    }
}
