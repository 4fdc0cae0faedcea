package androidx.core.app;

import android.content.Context;
import android.content.Intent;

/**
 * A newer-API step that the app's build merged into this package.
 */
public final class ForegroundServiceStarter {

    private ForegroundServiceStarter() {
    }

    /** Starts the service as a foreground service. */
    public static void start(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
