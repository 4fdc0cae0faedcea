package androidx.camera.camera2.internal;

import java.io.File;

/**
 * Error message and file steps that the app's build merged under this short name.
 */
public final class m0 {

    private m0() {
    }

    /** The builder's text followed by the error's message. */
    public static String b(Throwable error, StringBuilder message) {
        message.append(error.getMessage());
        return message.toString();
    }

    /** Whether a file stands at the path (false for null). */
    public static boolean d(String path) {
        return path != null && new File(path).exists();
    }
}
