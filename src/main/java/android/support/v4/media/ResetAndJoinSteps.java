package android.support.v4.media;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.StateHolder;

/**
 * String building that the app's build merged into this package.
 */
public final class ResetAndJoinSteps implements JsonAction {

    public ResetAndJoinSteps() {
    }

    /** The device SDK's step merged into this class. */
    @Override
    public void run() {
        StateHolder.resetState();
    }

    /** The three strings joined. */
    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
