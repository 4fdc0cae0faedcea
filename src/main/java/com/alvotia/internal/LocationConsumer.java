package com.alvotia.internal;

import android.location.Location;

import java.util.function.Consumer;

public final class LocationConsumer implements Consumer {
    public final LocationResultHandler listener;

    public LocationConsumer(LocationResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) {
        LocationTracker.deliverLocation2(this.listener, (Location) obj);
    }
}
