package androidx.core.app;

import android.content.Context;
import android.content.Intent;

/**
 * A newer-API step that the app's build merged under this short name.
 */
public final class n {

    private n() {
    }

    /** Starts the service as a foreground service. */
    public static void d(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
