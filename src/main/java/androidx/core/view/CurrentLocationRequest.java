package androidx.core.view;

import android.location.LocationManager;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * A newer-API step (Android 11 and up) that the app's build merged into this package.
 */
public final class CurrentLocationRequest {

    private CurrentLocationRequest() {
    }

    /** Asks the provider once for the current location, handed to the consumer on the executor. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void getCurrentLocation(LocationManager locationManager, String provider, Executor executor,
            Consumer consumer) {
        locationManager.getCurrentLocation(provider, null, executor, consumer);
    }
}
