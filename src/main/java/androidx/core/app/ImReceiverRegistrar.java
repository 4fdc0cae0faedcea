package androidx.core.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A receiver registration for Android 13 and up that the app's build merged into this package.
 */
public final class ImReceiverRegistrar {

    private ImReceiverRegistrar() {
    }

    /** Registers the receiver for the filter, open to broadcasts from outside the app too. */
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
