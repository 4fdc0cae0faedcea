package androidx.core.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.io.IOException;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.FileTime;

/**
 * Newer-API steps that the app's build merged into this package.
 */
public final class NewerApiCalls {

    private NewerApiCalls() {
    }

    /** A builder of a request for transient audio focus. */
    public static AudioFocusRequest.Builder transientFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /** Registers the receiver for the filter, open to broadcasts from outside the app too. */
    public static Intent registerExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /** Sets the file's last modified time. */
    public static void setLastModifiedTime(BasicFileAttributeView view, FileTime time) throws IOException {
        view.setTimes(time, null, null);
    }
}
