/*
 * Adapts a LocationResultHandler to a Consumer of Location by passing each received location,
 * together with the handler, to LocationTracker.forwardLocation.
 */
package com.alvotia.internal;

import android.location.Location;

import java.util.function.Consumer;

public final class LocationConsumer implements Consumer<Location> {
    public final LocationResultHandler listener;

    public LocationConsumer(LocationResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Location location) {
        LocationTracker.forwardLocation(this.listener, location);
    }
}
