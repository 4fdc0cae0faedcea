package androidx.camera.camera2.internal;

import java.io.File;

/**
 * Error message and file steps that the app's build merged into this class.
 */
public final class ErrorMessageAndFileSteps {

    private ErrorMessageAndFileSteps() {
    }

    /** The builder's text followed by the error's message. */
    public static String appendMessage(Throwable error, StringBuilder message) {
        message.append(error.getMessage());
        return message.toString();
    }

    /** Whether a file stands at the path (false for null). */
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }
}
