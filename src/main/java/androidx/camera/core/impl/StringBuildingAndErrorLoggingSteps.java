package androidx.camera.core.impl;

import android.util.Log;

/**
 * String building and error logging steps that the app's build merged into this class.
 */
public final class StringBuildingAndErrorLoggingSteps {

    private StringBuildingAndErrorLoggingSteps() {
    }

    /**
     * Logs the message (formatted with the arguments when there are any) with the error, and
     * gives label + error as the text to hand on.
     */
    public static String logAndLabel(String message, String label, Throwable error, Object[] args) {
        Log.e("g", args == null || args.length == 0 ? message : String.format(message, args), error);
        return label + error;
    }

    /** The builder's text followed by value and end. */
    public static String appendValueAndEnd(StringBuilder builder, int value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
