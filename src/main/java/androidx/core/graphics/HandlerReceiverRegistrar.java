package androidx.core.graphics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * A receiver registration for Android 13 and up that the app's build merged into this package.
 */
public final class HandlerReceiverRegistrar {

    private HandlerReceiverRegistrar() {
    }

    /** Registers the receiver for the filter on the handler, open to broadcasts from outside the app too. */
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter, Handler handler) {
        return context.registerReceiver(receiver, filter, null, handler, Context.RECEIVER_EXPORTED);
    }
}
