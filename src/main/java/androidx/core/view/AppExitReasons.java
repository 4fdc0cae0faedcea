package androidx.core.view;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

/**
 * A newer-API step that the app's build merged into this package.
 */
public final class AppExitReasons {

    private AppExitReasons() {
    }

    /** The recorded exits of this app's processes, newest first. */
    public static List<ApplicationExitInfo> historicalExitReasons(ActivityManager activityManager) {
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
