package androidx.core.graphics;

import com.alvotia.internal.HttpRequestClient;
import com.alvotia.internal.JsonAction;

import android.util.Log;

/**
 * Logging steps that the app's build merged into this package.
 */
public final class LogSteps implements JsonAction {

    public LogSteps() {
    }

    /** The device SDK's step merged into this class. */
    @Override
    public void run() {
        HttpRequestClient.tagThreadForTraffic();
    }

    /**
     * The date style kind (1 to 6) of a raw style: kind 1 is -1 (no date), kinds 2 to 6 are the raw
     * styles 1 to 5; as MultiCallbackHandler.parseTimeStyle does for the time style, an unknown raw
     * style is warned of and gives 1.
     */
    public static int dateStyleKind(int dateStyle) {
        for (int kind : com.airbnb.lottie.model.content.i.kinds(6)) {
            if ((kind == 1 ? -1 : kind - 1) == dateStyle) {
                return kind;
            }
        }
        com.bumptech.glide.load.model.a_2.logFormatterWarning("No DateStyleEnum");
        return 1;
    }

    /** Logs message + code under the tag. */
    public static void logWithCode(int code, String message, String tag) {
        Log.d(tag, message + code);
    }

    /** Logs the message in the builder followed by the error's message. */
    public static void logError(Throwable error, StringBuilder message) {
        message.append(error == null ? null : error.getMessage());
        Log.e("o", message.toString(), error);
    }
}
