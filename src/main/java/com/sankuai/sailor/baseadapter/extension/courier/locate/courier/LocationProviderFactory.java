/*
 * Maps a numeric type code to a location provider bound to the given listener and context.
 * CourierLocationManager calls it with 0 and 2, so each provider list holds one SystemGpsLocator
 * and one MtLocationProvider.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2;
import com.sankuai.sailor.baseadapter.extension.courier.locate.MtLocationProvider;
import com.sankuai.sailor.baseadapter.extension.courier.locate.SystemGpsLocator;

public final class LocationProviderFactory {

    // Type 0 is the system GPS locator; any other type uses the Meituan provider.
    public static LocationProvider2 createProvider(
            int type,
            @NonNull LocationProvider2.OnLocationChangedListener listener,
            @NonNull Context context) {
        if (type != 0) {
            // Type 2 lands here, and so do codes such as 1 or -1.
            return new MtLocationProvider(context, listener);
        }
        return new SystemGpsLocator(context, listener);
    }
}
