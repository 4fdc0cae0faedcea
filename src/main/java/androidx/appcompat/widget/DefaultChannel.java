package androidx.appcompat.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * A newer-API step that the app's build merged into this package.
 */
public final class DefaultChannel {

    private DefaultChannel() {
    }

    /** The default channel, id "default", named "其他" (other). */
    public static NotificationChannel create() {
        return new NotificationChannel("default", "其他", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
