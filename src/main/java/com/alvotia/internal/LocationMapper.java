package com.alvotia.internal;

import com.alvotia.EventLocation;

/**
 * Implementation of a converter that transforms nullable objects.
 *
 * Converts from {@link EventLocation} to
 * {@link LocationSample}.
 */
public final class LocationMapper implements Converter {

    @Override
    public final Object convert(final Object o) {
        // Null input maps to null; an argument that is not an EventLocation throws
        // ClassCastException.
        final EventLocation loc = (EventLocation) o;
        if (loc == null) {
            return null;
        }
        return new LocationSample(loc.getLatitude(), loc.getLongitude(), loc.getTimestamp());
    }
}
