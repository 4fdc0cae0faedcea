package androidx.appcompat.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A receiver registration for Android 13 and up that the app's build merged into this package.
 */
public final class ReceiverRegistrar {

    private ReceiverRegistrar() {
    }

    /** Registers the receiver for the filter with the given flags. */
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }
}
