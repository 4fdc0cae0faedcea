package androidx.core.graphics;

import android.util.Log;

/**
 * Logging steps that the app's build merged under this short name.
 */
public final class o {

    private o() {
    }

    /** Logs message + code under the tag. */
    public static void c(int code, String message, String tag) {
        Log.d(tag, message + code);
    }

    /** Logs the message in the builder followed by the error's message. */
    public static void d(Throwable error, StringBuilder message) {
        message.append(error == null ? null : error.getMessage());
        Log.e("o", message.toString(), error);
    }
}
