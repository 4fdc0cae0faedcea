package androidx.core.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Newer-API steps that the app's build merged into this package.
 */
public final class ChannelAndReceiverCalls {

    private ChannelAndReceiverCalls() {
    }

    /** A high importance channel with the given name, its id the given id. */
    public static NotificationChannel highImportanceChannel(String name, String id) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** Registers the receiver for the filter, open to broadcasts from outside the app too. */
    public static Intent registerExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
