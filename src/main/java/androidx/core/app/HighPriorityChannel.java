package androidx.core.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * A newer-API step that the app's build merged into this package.
 */
public final class HighPriorityChannel {

    private HighPriorityChannel() {
    }

    /** The high priority channel, id "high_priority_channel". */
    public static NotificationChannel create() {
        return new NotificationChannel("high_priority_channel", "high_priority_channel",
                NotificationManager.IMPORTANCE_HIGH);
    }
}
