/*
 * Keeps one shared list of location providers and starts or stops them together. createProviders
 * refills that list with a SystemGpsLocator (type 0) and an MtLocationProvider (type 2), both
 * feeding one listener. startListeners enforces a minimum interval and distance before starting
 * each provider. name holds the identifier that CourierLocationService sets at construction.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier;

import android.content.Context;

import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2;

import java.util.ArrayList;
import java.util.Iterator;

public final class CourierLocationManager {
    public String name;
    public ArrayList<LocationProvider2> listeners;

    public static CourierLocationManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Clears and refills the same list object on every call, so any earlier result a caller still
     * holds is replaced in place. Old providers are dropped without being stopped here. The
     * application context is passed on, not the caller's context.
     */
    public final ArrayList<LocationProvider2> createProviders(Context context, LocationProvider2.OnLocationChangedListener listener) {
        this.listeners.clear();
        ArrayList<LocationProvider2> providers = this.listeners;
        providers.add(LocationProviderFactory.createProvider(0, listener, context.getApplicationContext()));
        providers.add(LocationProviderFactory.createProvider(2, listener, context.getApplicationContext()));
        return providers;
    }

    /**
     * Raises an interval below 5000 to 5000 and a minDistance below 5 to 5. For example, (1000, 3)
     * starts each provider with (5000, 5). A null or empty list does nothing.
     */
    public static void startListeners(ArrayList<LocationProvider2> listeners, long interval, long minDistance) {
        if (interval < 5000) {
            interval = 5000;
        }
        if (minDistance < 5) {
            minDistance = 5;
        }
        if (listeners != null && listeners.size() > 0) {
            Iterator<LocationProvider2> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().startLocating(interval, minDistance);
            }
        }
    }

    /**
     * A null or empty list does nothing; otherwise each provider is stopped in list order.
     */
    public static void stopListeners(ArrayList<LocationProvider2> listeners) {
        if (listeners != null && listeners.size() > 0) {
            Iterator<LocationProvider2> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().stopLocating();
            }
        }
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public static final class Holder {
        public static final CourierLocationManager INSTANCE;

        static {
            CourierLocationManager courierLocationManager = new CourierLocationManager();
            courierLocationManager.listeners = new ArrayList<>();
            INSTANCE = courierLocationManager;
        }
    }
}
