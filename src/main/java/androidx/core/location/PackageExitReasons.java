package androidx.core.location;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

/**
 * A newer-API step that the app's build merged into this package.
 */
public final class PackageExitReasons {

    private PackageExitReasons() {
    }

    /** The recorded exits of the package's processes, newest first. */
    public static List<ApplicationExitInfo> historicalExitReasons(ActivityManager activityManager, String packageName) {
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, 0);
    }
}
