package androidx.camera.camera2.internal;

import android.util.Log;

/**
 * String building and logging steps that the app's build merged into this class.
 */
public final class StringBuildingAndLoggingSteps {

    private StringBuildingAndLoggingSteps() {
    }

    /** A builder that holds first, a, second, b and third. */
    public static StringBuilder builderOf(int a, int b, String first, String second, String third) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(a);
        builder.append(second);
        builder.append(b);
        builder.append(third);
        return builder;
    }

    /** Logs the builder's text followed by the error's message. */
    public static void logError(Throwable error, StringBuilder message) {
        message.append(error.getMessage());
        Log.e("x0", message.toString(), error);
    }

    /** The error code as text. */
    public static String codeText(int code) {
        return String.valueOf(code);
    }
}
