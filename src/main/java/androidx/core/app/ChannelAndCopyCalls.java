package androidx.core.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Newer-API steps that the app's build merged into this package.
 */
public final class ChannelAndCopyCalls {

    private ChannelAndCopyCalls() {
    }

    /** The push channel, id "DEFAULT_CHANNEL_ID", that push notifications are built on. */
    public static NotificationChannel pushChannel() {
        return new NotificationChannel("DEFAULT_CHANNEL_ID", "DEFAULT_CHANNEL_ID",
                NotificationManager.IMPORTANCE_HIGH);
    }

    /** Copies the file at source to target. */
    public static void copy(Path source, Path target, CopyOption[] options) throws IOException {
        Files.copy(source, target, options);
    }
}
