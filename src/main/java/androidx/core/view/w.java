package androidx.core.view;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

/**
 * A newer-API step that the app's build merged under this short name.
 */
public final class w {

    private w() {
    }

    /** The recorded exits of this app's processes, newest first. */
    public static List<ApplicationExitInfo> b(ActivityManager activityManager) {
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
